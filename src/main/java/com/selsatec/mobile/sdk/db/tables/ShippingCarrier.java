package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A courier the seller can pick. Suggested carriers are the ones the server matched to a tracking
 * code.
 */
@DatabaseTable
public class ShippingCarrier implements Serializable {

    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String slug;

    @DatabaseField
    private String name;

    @DatabaseField
    private boolean isSuggested;

    public ShippingCarrier() {
    }

    public ShippingCarrier(String slug, String name, boolean isSuggested) {
        this.slug = slug;
        this.name = name;
        this.isSuggested = isSuggested;
    }

    public String getSlug() {
        return slug;
    }

    public String getName() {
        return name;
    }

    public boolean isSuggested() {
        return isSuggested;
    }
}
