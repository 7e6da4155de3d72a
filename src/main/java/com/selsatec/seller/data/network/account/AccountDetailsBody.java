package com.selsatec.seller.data.network.account;

/**
 * Request body for updateAccountDetails. Unset fields stay null and are left out of the JSON.
 */
@SuppressWarnings("WeakerAccess")
public class AccountDetailsBody {

    private String type;
    private String first_name;
    private String last_name;
    private String date_of_birth;

    public void setType(String type) {
        this.type = type;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }
}
