/*
 * Response shared by updateEmail and sendConfirmationEmail; only updateEmail stores its address
 * and confirmed flag locally.
 */
package com.selsatec.seller.data.network.account;

@SuppressWarnings("WeakerAccess")
public class EmailResult {

    private UserInfoResult.User.Email email;

    public EmailResult() {
    }

    public UserInfoResult.User.Email getEmail() {
        return email;
    }

    public void setEmail(UserInfoResult.User.Email email) {
        this.email = email;
    }
}
