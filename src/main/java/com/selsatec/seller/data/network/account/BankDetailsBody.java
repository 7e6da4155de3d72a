/*
 * Request body sent by createBankDetails with the account holder name and IBAN; it has setters but
 * no getters, so the values leave only by serialization.
 */
package com.selsatec.seller.data.network.account;

@SuppressWarnings("WeakerAccess")
public class BankDetailsBody {

    private String account_holder_name;
    private String iban;

    public BankDetailsBody(String accountHolderName, String iban) {
        this.account_holder_name = accountHolderName;
        this.iban = iban;
    }

    public void setAccount_holder_name(String account_holder_name) {
        this.account_holder_name = account_holder_name;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }
}
