package com.selsatec.seller.data.network.account;

/**
 * Request body for the phone routes; number is the full number including the country code.
 */
public class PhoneDetailsBody {

    private String number;

    public PhoneDetailsBody(String number) {
        this.number = number;
    }
}
