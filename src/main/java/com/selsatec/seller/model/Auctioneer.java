/*
 * Holds auctioneer data that Gson fills, with the JSON keys given by the SerializedName
 * annotations.
 */
package com.selsatec.seller.model;

import com.google.gson.annotations.SerializedName;

public class Auctioneer {
    private long id;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("small_image_round")
    private String auctioneerImageCentered;

    @SerializedName("name")
    private String auctioneerName;

    public long getId() {
        return id;
    }

    public String getAuctioneerImageCentered() {
        return auctioneerImageCentered;
    }

    /**
     * Joins first and last name with one space and uses empty text for a missing part, so two
     * nulls give a single space and a first name alone is followed by a trailing space.
     */
    public String getAuctioneerName() {
        return new StringBuilder()
                .append(firstName != null ? firstName : "")
                .append(" ")
                .append(lastName != null ? lastName : "")
                .toString();
    }
}
