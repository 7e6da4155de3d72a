/*
 * Adds to a FAQ category the list of its sub-categories, which Gson reads from the
 * faq_sub_categories key.
 */
package com.selsatec.seller.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaqHeadCategory extends FaqCategory {
    @SerializedName("faq_sub_categories")
    private List<FaqSubCategory> subCategories;

    public List<FaqSubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<FaqSubCategory> lFaqSubCategoryList) {
        subCategories = lFaqSubCategoryList;
    }
}
