/*
 * Pairs a key with a message, both read-only, as one entry in the FormStatus error list.
 */
package com.selsatec.seller.model;

public class FormStatusDetail {

    private String key;
    private String message;

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }
}
