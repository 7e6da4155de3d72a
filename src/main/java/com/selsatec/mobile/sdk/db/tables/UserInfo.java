/*
 * Stores the signed-in user's profile as one row, with the addresses loaded along with it. Its
 * hashCode covers the server-sent fields and the addresses, so comparing it with
 * lastServerHashCode can tell whether a new server copy differs from the stored one; getFullName
 * and isProSeller derive display values.
 */
package com.selsatec.mobile.sdk.db.tables;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * The signed-in user as the accounts API describes it, keyed by the user id.
 */
@DatabaseTable
public class UserInfo {

    /**
     * The caller sets the primary key, through the id constructor or setId; the database does not
     * generate it.
     */
    @DatabaseField(id = true)
    private long id;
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
     * Kept as the text given; nothing here parses it.
     */
    @DatabaseField
    private String dateOfBirth;
    @DatabaseField
    private String email;
    @DatabaseField
    private boolean emailConfirmed;
    @DatabaseField
    private String phoneNumber;
    @DatabaseField
    private boolean phoneConfirmed;
    @DatabaseField
    private String companyName;
    @DatabaseField
    private String companyVat;
    @DatabaseField
    private String companyCoc;
    @DatabaseField
    private String companySsn;
    @DatabaseField
    private String backAccountAccountHolderName;
    @DatabaseField
    private String backAccountIban;
    @DatabaseField
    private boolean idDocumentUploaded;
    @DatabaseField
    private boolean idDocumentVerified;
    @DatabaseField
    private String idDocumentStatus;
    /**
     * A bookkeeping value, not server data; hashCode ignores it, so setting it never changes the
     * hash.
     */
    @DatabaseField
    private long lastServerUpdateTimestamp;
    /**
     * Since hashCode skips this field, storing hashCode() here leaves the hash itself unchanged,
     * so the stored and the current values stay comparable.
     */
    @DatabaseField
    private int lastServerHashCode;

    /**
     * Eager, so the addresses whose userInfo column holds this id are read together with the user;
     * a UserInfo built in code has null here until setAddresses.
     */
    @ForeignCollectionField(eager = true)
    private Collection<Address> addresses;

    public UserInfo() {
    }

    public UserInfo(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public void setAuctionPickupPossible(boolean auctionPickupPossible) {
        this.auctionPickupPossible = auctionPickupPossible;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    /**
     * Same rule as MessageAuthor: null names become empty around a single space, so two null names
     * give " ".
     */
    public String getFullName() {
        return (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneConfirmed(boolean phoneConfirmed) {
        this.phoneConfirmed = phoneConfirmed;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyVat(String companyVat) {
        this.companyVat = companyVat;
    }

    public void setCompanyCoc(String companyCoc) {
        this.companyCoc = companyCoc;
    }

    public void setCompanySsn(String companySsn) {
        this.companySsn = companySsn;
    }

    public void setBackAccountAccountHolderName(String backAccountAccountHolderName) {
        this.backAccountAccountHolderName = backAccountAccountHolderName;
    }

    public void setBackAccountIban(String backAccountIban) {
        this.backAccountIban = backAccountIban;
    }

    public void setIdDocumentUploaded(boolean idDocumentUploaded) {
        this.idDocumentUploaded = idDocumentUploaded;
    }

    public void setIdDocumentVerified(boolean idDocumentVerified) {
        this.idDocumentVerified = idDocumentVerified;
    }

    public void setIdDocumentStatus(String idDocumentStatus) {
        this.idDocumentStatus = idDocumentStatus;
    }

    public void setLastServerUpdateTimestamp(long lastServerUpdateTimestamp) {
        this.lastServerUpdateTimestamp = lastServerUpdateTimestamp;
    }

    public int getLastServerHashCode() {
        return lastServerHashCode;
    }

    public void setLastServerHashCode(int lastServerHashCode) {
        this.lastServerHashCode = lastServerHashCode;
    }

    /**
     * Returns the held collection itself, or null when none was loaded or set.
     */
    public Collection<Address> getAddresses() {
        return addresses;
    }

    /**
     * Replaces the collection in memory with the given list, which then counts in hashCode in its
     * order.
     */
    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    /**
     * A seller with company details sells as a professional.
     */
    public boolean isProSeller() {
        // TextUtils.isEmpty is true for null and "", so those give false; a name of only spaces
        // still counts.
        return !TextUtils.isEmpty(companyName);
    }

    /**
     * Covers what the server sends, addresses included. lastServerUpdateTimestamp and
     * lastServerHashCode are left out, so an unchanged server copy hashes the same.
     */
    @Override public int hashCode() {
        // The addresses are copied into an ArrayList, so their part of the hash is the ArrayList
        // hash over each Address hash in order; the same addresses in another order hash
        // differently. Booleans hash as 1231 or 1237 through Boolean.hashCode, and Objects.hash
        // starts at 1 and multiplies by 31 before adding each field.
        return Objects.hash(id, type, userName, firstName, lastName, auctionPickupPossible,
                dateOfBirth, email, emailConfirmed, phoneNumber, phoneConfirmed, companyName,
                companyVat, companyCoc, companySsn, backAccountAccountHolderName, backAccountIban,
                idDocumentUploaded, idDocumentVerified, idDocumentStatus,
                addresses == null ? null : new ArrayList<>(addresses));
    }
}
