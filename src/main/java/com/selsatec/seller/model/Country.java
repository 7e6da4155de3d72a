/*
 * Describes a country or a group of countries by its code and by a name that is either a fixed
 * display string or a string resource id resolved in the app's language. Each constructor sets
 * only one of the two name forms and leaves the other null or 0, so a reader has to check which
 * one is present.
 */
package com.selsatec.seller.model;

import android.support.annotation.StringRes;

public class Country  {
    /** Used to store fixed string values */
    private String displayName;
    private String countryCode;
    /** Used to store localized string values based on app language */
    @StringRes
    private int name;
    /**
     * Stays false unless the three-argument constructor or setIsCountryGroup sets it.
     */
    private boolean isCountryGroup;

    public Country(String displayName, String countryCode) {
        this.displayName = displayName;
        this.countryCode = countryCode;
    }

    public Country(@StringRes int name, String countryCode) {
        this.name = name;
        this.countryCode = countryCode;
    }

    public Country(@StringRes int name, String countryCode, boolean isCountryGroup) {
        this.isCountryGroup = isCountryGroup;
        this.name = name;
        this.countryCode = countryCode;
    }

    /**
     * Returns 0 for a country built from a display string, because that constructor never sets the
     * resource id.
     */
    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isCountryGroup() {
        return isCountryGroup;
    }

    public void setIsCountryGroup(boolean isCountryGroup) {
        this.isCountryGroup = isCountryGroup;
    }

    /**
     * Returns null for a country built from a resource id.
     */
    public String getDisplayName() {
        return displayName;
    }
}
