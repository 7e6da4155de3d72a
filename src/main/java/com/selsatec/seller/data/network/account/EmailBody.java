/*
 * Request body for updateEmail; the constructor's email argument fills the field named address.
 */
package com.selsatec.seller.data.network.account;

@SuppressWarnings("WeakerAccess")
public class EmailBody {

    private String address;

    public EmailBody(String email) {
        this.address = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
