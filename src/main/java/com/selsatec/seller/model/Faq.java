/*
 * Holds the top-level FAQ categories that Gson reads from the faq_categories key.
 */
package com.selsatec.seller.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Faq {
    @SerializedName("faq_categories")
    private List<FaqHeadCategory> categories;

    public List<FaqHeadCategory> getCategories() {
        return categories;
    }
}
