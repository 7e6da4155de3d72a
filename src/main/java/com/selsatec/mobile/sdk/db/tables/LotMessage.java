/*
 * Keeps an auctioneer's message on a lot as a row linked to its lot and author, with its body text
 * and creation time.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A message from the auctioneer about a lot, read through Lot's lotMessages collection.
 */
@DatabaseTable
public class LotMessage {

    @DatabaseField(id = true)
    private long id;

    /**
     * Only the lot's id is stored; a queried message holds a Lot with just that id set.
     */
    @DatabaseField(foreign = true)
    private Lot lot;

    /**
     * Auto-refresh loads the whole author with each query, so getAuthor gives names and image
     * without a second lookup.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private MessageAuthor author;

    @DatabaseField
    private String body;

    @DatabaseField
    private Date createdAt;

    public void setId(long id) {
        this.id = id;
    }

    public void setLot(Lot lot) {
        this.lot = lot;
    }

    public MessageAuthor getAuthor() {
        return author;
    }

    public void setAuthor(MessageAuthor author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
