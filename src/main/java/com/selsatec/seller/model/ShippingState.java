/*
 * Lists five shipping steps and gives each one upper-case text through toString.
 */
package com.selsatec.seller.model;

public enum ShippingState {

    notSet,
    inProgress,
    packed,
    shipped,
    pickedUp;

    @Override
    public String toString() {
        // name() still returns the Java name, so valueOf(toString()) fails for multiword states.
        return this == notSet ? "NOT SET"
                : this == inProgress ? "IN PROGRESS"
                : this == shipped ? "SHIPPED"
                : this == packed ? "PACKED"
                : this == pickedUp ? "PICKED UP"
                : super.toString();
    }
}
