/*
 * Extends FaqCategory with a list of FaqItem entries, which Gson reads from the JSON key faqs.
 */
package com.selsatec.seller.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqSubCategory extends FaqCategory {

    @SerializedName("faqs")
    private List<FaqItem> items;

    public List<FaqItem> getItems() {
        return items;
    }
}
