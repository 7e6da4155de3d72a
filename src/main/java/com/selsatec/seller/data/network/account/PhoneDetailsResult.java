/*
 * Response shared by phone create, phone update, SMS request and code confirmation; callers read
 * either the phone number or its confirmed flag.
 */
package com.selsatec.seller.data.network.account;

@SuppressWarnings("WeakerAccess")
public class PhoneDetailsResult {

    private UserInfoResult.User.Phone phone;

    public PhoneDetailsResult() {
    }

    public UserInfoResult.User.Phone getPhone() {
        return phone;
    }

    public void setPhone(UserInfoResult.User.Phone phone) {
        this.phone = phone;
    }
}
