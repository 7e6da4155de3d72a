/*
 * Write-only body: three setters fill username, email and password, with no getters, so the values
 * are only read when serialised into the JSON request.
 */
package com.selsatec.seller.data.network.account;

/**
 * Request body for registerUser.
 */
@SuppressWarnings("WeakerAccess")
public class UserRegistrationBody {

    private String username;
    private String email;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
