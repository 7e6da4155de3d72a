/*
 * Reports whether a form submission succeeded and returns the list of FormStatusDetail key and
 * message entries through getErrors.
 */
package com.selsatec.seller.model;

import java.util.ArrayList;

public class FormStatus {

    private boolean success;
    private ArrayList<FormStatusDetail> errors;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<FormStatusDetail> getErrors() {
        return errors;
    }
}
