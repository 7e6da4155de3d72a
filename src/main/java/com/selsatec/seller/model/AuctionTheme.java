/*
 * Maps an auction theme to an ORMLite table with an id, a name, the start and close dates of the
 * next auction, and a foreign reference to its auction category.
 */
package com.selsatec.seller.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable
public class AuctionTheme {
    @DatabaseField (id = true)
    private long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private Date nextAuctionStarts;
    @DatabaseField
    private Date nextAuctionCloses;
    @DatabaseField (foreign = true)
    private AuctionCategory auctionCategory;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public Date getNextAuctionStarts() {
        return nextAuctionStarts;
    }

    public Date getNextAuctionCloses() {
        return nextAuctionCloses;
    }

    /**
     * Builds a category that holds only the id, which is what ORMLite writes as the foreign key;
     * the category's other fields stay empty on this object.
     */
    public void setAuctionCategory(long id) {
        this.auctionCategory = new AuctionCategory();
        this.auctionCategory.setId(id);
    }
}
