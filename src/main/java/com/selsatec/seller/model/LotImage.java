/*
 * Builds a full image URL by putting a fixed asset host in front of the stored relative path.
 */
package com.selsatec.seller.model;

public class LotImage {

    private String path;

    public String getUrl() {
        return "http://assets.lots.example/" + path;
    }
}
