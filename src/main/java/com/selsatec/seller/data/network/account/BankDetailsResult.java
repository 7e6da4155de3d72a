/*
 * Response for createBankDetails; its bank account is copied into the stored user row.
 */
package com.selsatec.seller.data.network.account;

public class BankDetailsResult {

    private UserInfoResult.User.BankAccount bank_details;

    public UserInfoResult.User.BankAccount getBank_details() {
        return bank_details;
    }
}
