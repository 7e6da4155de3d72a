/*
 * Persists the user's profile as one ORMLite row and derives signup progress and profile
 * completeness from the stored fields. getRegistrationStatus checks the signup steps in a fixed
 * order and returns the first one missing. hasDataNotFilled combines the email and bank-account
 * checks. Every check reads only in-memory fields and treats null and "" alike through
 * TextUtils.isEmpty, so the address step passes only when the addresses collection has been loaded
 * or set.
 */
package com.selsatec.seller.data.db.tables;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

/**
 * The signed-in user, a single row keyed by the server user id. The registration status is derived
 * from the stored fields and never stored itself.
 */
@DatabaseTable
public class UserInfo {

    /**
     * Declared with id = true, so ORMLite does not generate it; set it through setUser_id before
     * storing, or every row shares the default 0.
     */
    @DatabaseField(id = true)
    private long user_id;
    @DatabaseField
    private String type;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String firstName;
    @DatabaseField
    private String lastName;
    @DatabaseField
    private boolean auctionPickupPossible;
    /**
     * Kept as plain text; this class only checks whether it is empty and enforces no format.
     */
    @DatabaseField
    private String dateOfBirth;

    @DatabaseField
    private String email;
    /**
     * A filled email with this flag false still counts as missing in hasEmptyOrNotConfirmedEmail.
     */
    @DatabaseField
    private boolean emailConfirmed;
    @DatabaseField
    private String phoneNumber;
    /**
     * Gates step 3 of getRegistrationStatus together with phoneNumber.
     */
    @DatabaseField
    private boolean phoneConfirmed;

    /**
     * Only this field decides hasCompany; VAT, CoC and SSN are not checked.
     */
    @DatabaseField
    private String companyName;
    @DatabaseField
    private String companyVat;
    @DatabaseField
    private String companyCoc;
    @DatabaseField
    private String companySsn;

    /**
     * hasEmptyBankAccount is true only when both bank fields are empty, so filling either one
     * clears it.
     */
    @DatabaseField
    private String backAccountAccountHolderName;
    @DatabaseField
    private String backAccountIban;

    @DatabaseField
    private boolean idDocumentUploaded;
    @DatabaseField
    private boolean idDocumentVerified;
    /**
     * Stored and returned as given; no check in this class reads it or the other two document
     * flags.
     */
    @DatabaseField
    private String idDocumentStatus;

    /**
     * Eager, so a user loaded in a loader's background thread already holds its addresses.
     */
    @ForeignCollectionField(eager = true)
    private Collection<Address> addresses;

    /**
     * No-argument constructor that ORMLite uses to build rows it reads.
     */
    public UserInfo() {
    }

    /**
     * 1 while name or birth date is missing, then 2 while there is no address, then 3 while the
     * phone is not confirmed, and 99 once all steps are done.
     */
    public int getRegistrationStatus() {
        // The earliest missing step wins: with firstName "Ann" and an empty lastName the result is
        // 1, even when an address exists and the phone is confirmed.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName) || TextUtils.isEmpty(dateOfBirth)) {
            return 1;
        } else if (addresses == null || addresses.isEmpty()) {
            // A null collection, as on an object built in code and not read from the database,
            // counts the same as no address.
            return 2;
        } else if (TextUtils.isEmpty(phoneNumber) || !phoneConfirmed) {
            // A number that was entered but not yet confirmed still gives 3.
            return 3;
        }
        // Reached only after every earlier check passes. Names, birth date, one address and a
        // confirmed phone give 99 whatever the email, bank or company fields hold.
        return 99;
    }

    public boolean hasCompany() {
        // TextUtils.isEmpty does not trim, so a name of only spaces counts as a company.
        return !TextUtils.isEmpty(companyName);
    }

    public boolean hasEmptyBankAccount() {
        // For example, holder "A. Smith" with a null IBAN returns false.
        return TextUtils.isEmpty(backAccountAccountHolderName) && TextUtils.isEmpty(backAccountIban);
    }

    public boolean hasEmptyOrNotConfirmedEmail() {
        // For example, a stored email whose emailConfirmed is false returns true.
        return TextUtils.isEmpty(email) || !emailConfirmed;
    }

    /**
     * The profile alert covers the same two items My Profile flags: email and bank account.
     */
    public boolean hasDataNotFilled() {
        // This is independent of getRegistrationStatus: a user at 99 can still return true here.
        return hasEmptyOrNotConfirmedEmail() || hasEmptyBankAccount();
    }

    /**
     * First and last name joined by a space; empty when both are missing.
     */
    public String getFullName() {
        // For example, "Ann" and null give "Ann " and then "Ann" after trim; both null give " "
        // and then "". Leading or trailing spaces in the names are trimmed as well.
        return ((firstName != null ? firstName : "") + " " + (lastName != null ? lastName : "")).trim();
    }

    public long getUser_id() {
        return user_id;
    }

    /**
     * This value is the primary key, so changing it makes a later createOrUpdate write a different
     * row.
     */
    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isAuctionPickupPossible() {
        return auctionPickupPossible;
    }

    public void setAuctionPickupPossible(boolean auctionPickupPossible) {
        this.auctionPickupPossible = auctionPickupPossible;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isPhoneConfirmed() {
        return phoneConfirmed;
    }

    public void setPhoneConfirmed(boolean phoneConfirmed) {
        this.phoneConfirmed = phoneConfirmed;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyVat() {
        return companyVat;
    }

    public void setCompanyVat(String companyVat) {
        this.companyVat = companyVat;
    }

    public String getCompanyCoc() {
        return companyCoc;
    }

    public void setCompanyCoc(String companyCoc) {
        this.companyCoc = companyCoc;
    }

    public String getCompanySsn() {
        return companySsn;
    }

    public void setCompanySsn(String companySsn) {
        this.companySsn = companySsn;
    }

    public String getBackAccountAccountHolderName() {
        return backAccountAccountHolderName;
    }

    public void setBackAccountAccountHolderName(String backAccountAccountHolderName) {
        this.backAccountAccountHolderName = backAccountAccountHolderName;
    }

    public String getBackAccountIban() {
        return backAccountIban;
    }

    public void setBackAccountIban(String backAccountIban) {
        this.backAccountIban = backAccountIban;
    }

    public boolean isIdDocumentUploaded() {
        return idDocumentUploaded;
    }

    public void setIdDocumentUploaded(boolean idDocumentUploaded) {
        this.idDocumentUploaded = idDocumentUploaded;
    }

    public boolean isIdDocumentVerified() {
        return idDocumentVerified;
    }

    public void setIdDocumentVerified(boolean idDocumentVerified) {
        this.idDocumentVerified = idDocumentVerified;
    }

    public String getIdDocumentStatus() {
        return idDocumentStatus;
    }

    public void setIdDocumentStatus(String idDocumentStatus) {
        this.idDocumentStatus = idDocumentStatus;
    }

    /**
     * May be null on an object that was not loaded through ORMLite; getRegistrationStatus treats
     * null as no address.
     */
    public Collection<Address> getAddresses() {
        return addresses;
    }
}
