/*
 * Wraps a single message text that is exposed read-only.
 */
package com.selsatec.seller.model;

public class DisplayMessage {

    private String displayMessage;

    public String getDisplayMessage() {
        return this.displayMessage;
    }
}
