/*
 * ORMLite table keyed by a group code, which ShippingCountry rows reference through a foreign
 * field.
 */
package com.selsatec.seller.data.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ShippingGroup {

    @DatabaseField(id = true)
    private String code;

    public ShippingGroup() {
    }
}
