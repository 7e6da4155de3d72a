package com.selsatec.seller.data.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Country a lot can ship to, keyed by country code and linked to its shipping group.
 */
@DatabaseTable
public class ShippingCountry {

    @DatabaseField(id = true)
    private String code;
    @DatabaseField(foreign = true)
    private ShippingGroup shippingGroup;

    public ShippingCountry() {
    }

    public String getCode() {
        return code;
    }
}
