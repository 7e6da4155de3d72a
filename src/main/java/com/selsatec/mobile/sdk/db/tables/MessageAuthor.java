/*
 * Keeps a message author as a row keyed by id, with names, email, image and type, and derives a
 * display name and an auctioneer flag from them.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Author of a message or lot message. Also kept as JSON in the sender and recipient columns of
 * Conversation, whose read checks compare copies parsed from there, so equality goes by id.
 */
@DatabaseTable
public class MessageAuthor {

    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    @DatabaseField
    private String email;

    @DatabaseField
    private String image;

    @DatabaseField
    private String type;

    public MessageAuthor() {
    }

    public MessageAuthor(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Missing names become empty strings around one space: first name "A" with no last name gives
     * "A ".
     */
    public String getFullName() {
        return (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
    }

    /**
     * Case is ignored, so "Auctioneer" counts; a null type gives false.
     */
    public boolean isAuctioneer() {
        return "auctioneer".equalsIgnoreCase(type);
    }

    @Override public boolean equals(Object o) {
        return o instanceof MessageAuthor && ((MessageAuthor) o).id == id;
    }

    @Override public int hashCode() {
        // Folds the 64-bit id into 32 bits as Long.hashCode does, so equal ids give equal hashes;
        // id 1L<<32 gives 1.
        return (int) (id ^ (id >>> 32));
    }
}
