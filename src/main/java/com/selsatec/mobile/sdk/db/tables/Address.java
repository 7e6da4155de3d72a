/*
 * Describes a user's address as a database row that points to its user and country, and gives a
 * hash of its own content that UserInfo folds into its own hash, so an edited address changes the
 * user's hash.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Objects;

/**
 * An address of a user; the type tells its use, e.g. "default_shipping".
 */
@DatabaseTable
public class Address {

    /**
     * The caller sets the primary key through setId; the database does not generate it.
     */
    @DatabaseField(id = true)
    private long id;
    /**
     * Only the user's id is written to this column; that id links the row into UserInfo's eager
     * addresses collection.
     */
    @DatabaseField(foreign = true)
    private UserInfo userInfo;
    /**
     * Stored as the country's id; without auto-refresh, a queried Address holds a Country with
     * only its id set.
     */
    @DatabaseField(foreign = true)
    private Country country;
    @DatabaseField
    private String first_name;
    @DatabaseField
    private String last_name;
    @DatabaseField
    private String line1;
    @DatabaseField
    private String line2;
    @DatabaseField
    private String line3;
    @DatabaseField
    private String print_text;
    @DatabaseField
    private String type;
    @DatabaseField
    private String state;
    @DatabaseField
    private String city;
    @DatabaseField
    private String zip_code;

    public void setId(long id) {
        this.id = id;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public void setPrint_text(String print_text) {
        this.print_text = print_text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    /**
     * The user is left out (it hashes its addresses); the country counts by its code only.
     */
    @Override public int hashCode() {
        // Objects.hash combines these values in this order, so a change to any listed field, or to
        // the country's ISO2 code, changes the result; a null country adds a null. Including
        // userInfo would recurse through its addresses until the stack overflowed.
        return Objects.hash(id, country == null ? null : country.getIso2_code(), first_name,
                last_name, line1, line2, line3, print_text, type, state, city, zip_code);
    }
}
