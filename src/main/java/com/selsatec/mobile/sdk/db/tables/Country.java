/*
 * Maps a country row for ORMLite, keyed by its two-letter iso2_code, with flags for priority, vat
 * and coc and a phone code. equals and hashCode compare every field but treat a null string and an
 * empty string as equal, and both follow that same rule so they stay consistent.
 */
package com.selsatec.mobile.sdk.db.tables;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Country {

    /**
     * String primary key set by the caller, not generated.
     */
    @DatabaseField(id=true)
    private String iso2_code;

    @DatabaseField
    private boolean prioritize;

    @DatabaseField
    private String name;

    @DatabaseField
    private boolean vat;

    @DatabaseField
    private boolean coc;

    @DatabaseField
    private String phoneCode;

    public Country() {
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

    /**
     * Null or empty strings add 0 and booleans add Boolean's fixed hashes, matching equals: two
     * countries that differ only by a null versus an empty name get the same hash.
     */
    @Override public int hashCode() {
        int result = 1;
        result = 31 * result + (TextUtils.isEmpty(iso2_code) ? 0 : iso2_code.hashCode());
        result = 31 * result + Boolean.valueOf(prioritize).hashCode();
        result = 31 * result + (TextUtils.isEmpty(name) ? 0 : name.hashCode());
        result = 31 * result + Boolean.valueOf(vat).hashCode();
        result = 31 * result + Boolean.valueOf(coc).hashCode();
        result = 31 * result + (!TextUtils.isEmpty(phoneCode)? phoneCode.hashCode() : 0);
        return result;
    }

    /**
     * instanceof also rejects null, and subclasses pass as Country; only the six value fields are
     * compared.
     */
    @Override public boolean equals(Object o) {
        if (!(o instanceof Country)) return false;
        Country c = (Country) o;
        return sameText(iso2_code, c.iso2_code) && prioritize == c.prioritize && sameText(name, c.name)
                && vat == c.vat && coc == c.coc && sameText(phoneCode, c.phoneCode);
    }

    /**
     * True when both are null or empty, otherwise plain String.equals; for example a null a with a
     * non-empty b gives false.
     */
    private static boolean sameText(String a, String b) {
        return TextUtils.isEmpty(a) ? TextUtils.isEmpty(b) : a.equals(b);
    }
}
