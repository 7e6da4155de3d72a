/*
 * An ORMLite entity for one user address. It has plain text columns plus foreign links to Country
 * and UserInfo. Country is loaded in full when the address is read; the address itself does not
 * change the link.
 */
package com.selsatec.seller.data.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Address of the stored user. Gson fills it from the account routes; country_code only comes from
 * JSON and is turned into the country link before storing.
 */
@DatabaseTable
public class Address {

    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String type;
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
    private String state;
    @DatabaseField
    private String city;
    @DatabaseField
    private String zip_code;
    @DatabaseField
    private String print_text;

    private String country_code;

    /**
     * With foreignAutoRefresh, ORMLite loads the whole Country row on read, so getCountry returns
     * a filled object rather than just an id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private Country country;

    /**
     * This link is not auto-refreshed, so after a read only the UserInfo id is filled in.
     */
    @DatabaseField(foreign = true)
    private UserInfo userInfo;

    /**
     * ORMLite needs a no-argument constructor to create rows.
     */
    public Address() {
    }

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getFullName() {
        // Missing parts become empty strings and trim removes the extra space, so first "Ann" with
        // a null last name gives "Ann", and both null gives "".
        return ((first_name != null ? first_name : "") + " " + (last_name != null ? last_name : "")).trim();
    }

    public String getLine1() {
        return line1;
    }

    public String getLine2() {
        return line2;
    }

    public String getLine3() {
        return line3;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getZip_code() {
        return zip_code;
    }

    public String getPrint_text() {
        return print_text;
    }

    public String getCountry_code() {
        return country_code;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
