/*
 * Data-binding variable ids; only _all (0) exists.
 */
package com.selsatec.seller.sdk;

public class BR {
    public static final int _all = 0;
}
