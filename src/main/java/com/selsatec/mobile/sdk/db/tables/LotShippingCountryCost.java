/*
 * Stores the shipping cost of a Lot to one ShippingCountry, keyed by a string id set by the
 * caller. ORMLite refreshes the country fully when a row is read, while the lot is filled with
 * only its id.
 */
package com.selsatec.mobile.sdk.db.tables;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LotShippingCountryCost {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ShippingCountry shippingCountry;

    @DatabaseField(foreign = true)
    private Lot lot;

    /**
     * Boxed so a missing cost can be null rather than 0.
     */
    @DatabaseField
    private Float cost;

    /**
     * Needed by ORMLite to create instances when reading rows.
     */
    public LotShippingCountryCost() {
    }

    public LotShippingCountryCost(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Nullable
    public ShippingCountry getShippingCountry() {
        return shippingCountry;
    }

    public void setShippingCountry(ShippingCountry shippingCountry) {
        this.shippingCountry = shippingCountry;
    }

    public Lot getLot() {
        return lot;
    }

    public void setLot(Lot lot) {
        this.lot = lot;
    }

    public Float getCost() {
        return cost;
    }

    public void setCost(Float cost) {
        this.cost = cost;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (TextUtils.isEmpty(id) ? 0 : id.hashCode());
        // A zero cost hashes as -1, keeping it apart from a null cost, which adds 0; e.g. id "a"
        // with cost 0 and with cost null gives different hashes.
        result = prime * result + (cost != null ? (cost == 0 ? -1 : cost.hashCode()) : 0);
        return result;
    }
}
