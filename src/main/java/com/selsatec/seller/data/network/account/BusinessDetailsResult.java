/*
 * Response for createBusinessDetails; storeCompanyInfo reads its company and expects it to be
 * non-null.
 */
package com.selsatec.seller.data.network.account;

@SuppressWarnings("WeakerAccess")
public class BusinessDetailsResult {

    private UserInfoResult.User.Company company;

    public UserInfoResult.User.Company getCompany() {
        return company;
    }

    public void setCompany(UserInfoResult.User.Company company) {
        this.company = company;
    }
}
