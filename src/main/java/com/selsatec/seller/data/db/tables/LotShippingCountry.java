/*
 * ORMLite table mapping that links a shipping country and a draft under a string id, with an
 * optional cost. The shipping country is loaded in full when a row is read, while the draft
 * reference is not.
 */
package com.selsatec.seller.data.db.tables;

import com.selsatec.seller.model.Draft;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LotShippingCountry {
    @DatabaseField(id = true)
    private String id;

    /**
     * foreignAutoRefresh makes ORMLite query the full ShippingCountry row whenever this row is
     * read, not just its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private ShippingCountry shippingCountry;

    /**
     * Without auto refresh, a read fills in only the draft's id, and its other fields stay unset
     * until refreshed.
     */
    @DatabaseField(foreign = true)
    private Draft draft;

    /**
     * A boxed Float, so a missing cost is stored and read back as null rather than 0.
     */
    @DatabaseField
    private Float cost;

    public LotShippingCountry() {
        //empty constructor
    }

    public LotShippingCountry(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ShippingCountry getShippingCountry() {
        return shippingCountry;
    }

    public void setShippingCountry(ShippingCountry shippingCountry) {
        this.shippingCountry = shippingCountry;
    }

    public Draft getDraft() {
        return draft;
    }

    public void setDraft(Draft draft) {
        this.draft = draft;
    }

    public Float getCost() {
        return cost;
    }

    public void setCost(Float cost) {
        this.cost = cost;
    }
}
