/*
 * Holds one success flag that is read through isSuccess and that nothing here sets.
 */
package com.selsatec.seller.model;

public class FaqResultSupportContact {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
