package com.selsatec.mobile.sdk.db.tables;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ShippingGroup {

    @DatabaseField(id = true)
    private String code;

    @DatabaseField
    private String name;

    public ShippingGroup() {
    }

    public ShippingGroup(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A named group is stored with a country of its own, keyed by the group code, whose cost
     * applies to every member without one.
     */
    public boolean hasGroupDefaultCountry() {
        return !TextUtils.isEmpty(name);
    }
}
