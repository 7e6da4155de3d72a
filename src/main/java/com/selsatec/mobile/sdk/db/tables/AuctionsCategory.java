/*
 * Stores an auction category as a row keyed by its numeric id, with a display name.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class AuctionsCategory {

    /**
     * The caller chooses the primary key, through the id constructor or setId; it is never
     * generated.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String name;

    public AuctionsCategory() {
    }

    public AuctionsCategory(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
