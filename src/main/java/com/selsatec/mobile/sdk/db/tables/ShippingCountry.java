package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A country a lot can be shipped to. The code is the lower-case ISO2 code, or the group code for
 * the pseudo-country standing for a whole group (for example "eur1" or "world").
 */
@DatabaseTable
public class ShippingCountry {

    @DatabaseField(id = true)
    private String code;

    @DatabaseField
    private String name;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ShippingGroup shippingGroup;

    public ShippingCountry() {
    }

    public ShippingCountry(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ShippingGroup getShippingGroup() {
        return shippingGroup;
    }

    public void setShippingGroup(ShippingGroup shippingGroup) {
        this.shippingGroup = shippingGroup;
    }

    public boolean isGroupDefaultCountry() {
        return shippingGroup != null && code != null && code.equals(shippingGroup.getCode());
    }
}
