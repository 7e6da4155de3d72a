/*
 * Records which ListingType list a Draft is in and at what position. It is stored as an ORMLite
 * row whose id is the draft's id, so a draft sits in at most one list.
 */
package com.selsatec.seller.model;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LotListRelation {

    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private ListingType type;

    @DatabaseField(foreign = true)
    private Draft draft;

    @DatabaseField
    private int position;

    public LotListRelation(Draft draft, ListingType type, int position) {
        this.id = draft.getId();
        this.type = type;
        this.draft = draft;
        this.position = position;
    }

    public LotListRelation() {
    }

    /**
     * Changes only the type, and the row id stays the draft's id, so the same row moves to another
     * list.
     */
    public void setListingType(@NonNull ListingType listingType) {
        type = listingType;
    }

    public ListingType getListingType() {
        return type;
    }
}
