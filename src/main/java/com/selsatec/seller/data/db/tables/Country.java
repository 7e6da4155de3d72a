/*
 * ORMLite table mapping for one country row, keyed by its two-letter code. It holds a display
 * name, a priority flag, two boolean flags and a phone code. The phone code is filled in by
 * CountriesDatabaseManager before the row is stored.
 */
package com.selsatec.seller.data.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Country {

    /**
     * Primary key, so createOrUpdate replaces an existing row that has the same code instead of
     * adding a second one.
     */
    @SuppressWarnings("unused")
    @DatabaseField(id = true)
    private String iso2_code;

    /**
     * Sorted first in CountriesDatabaseManager.getCountries, which orders by this column
     * descending, so true rows come before false ones.
     */
    @SuppressWarnings("unused")
    @DatabaseField
    private boolean prioritize;

    @SuppressWarnings("unused")
    @DatabaseField
    private String name;

    @SuppressWarnings("unused")
    @DatabaseField
    private boolean vat;

    @SuppressWarnings("unused")
    @DatabaseField
    private boolean coc;

    /**
     * Null when the bundled phone metadata has no territory whose lower-cased id equals iso2_code.
     */
    @SuppressWarnings("unused")
    @DatabaseField
    private String phoneCode;

    /**
     * ORMLite needs a no-argument constructor to create instances when it reads rows.
     */
    public Country() {
        //empty constructor
    }

    public Country(String iso2_code) {
        this.iso2_code = iso2_code;
    }

    public String getIso2_code() {
        return iso2_code;
    }

    public void setIso2_code(String iso2_code) {
        this.iso2_code = iso2_code;
    }

    public boolean getPrioritize() {
        return prioritize;
    }

    public void setPrioritize(boolean prioritize) {
        this.prioritize = prioritize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isVat() {
        return vat;
    }

    public void setVat(boolean vat) {
        this.vat = vat;
    }

    public boolean isCoc() {
        return coc;
    }

    public void setCoc(boolean coc) {
        this.coc = coc;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
