/*
 * Describes a FAQ category by id, name and form type, with a getter and a setter for each of the
 * three.
 */
package com.selsatec.seller.model;

import com.google.gson.annotations.SerializedName;

public class FaqCategory {
    private long id;
    private String name;

    @SerializedName("form_type") private FormType formType;

    public long getId() {
        return id;
    }

    public void setId(long lId) {
        id = lId;
    }

    public String getName() {
        return name;
    }

    public void setName(String lName) {
        name = lName;
    }

    public FormType getFormType() {
        return formType;
    }

    public void setFormType(FormType lFormType) {
        formType = lFormType;
    }

    /**
     * Maps each JSON form_type value to a constant, with an empty string mapping to None; when
     * Gson reads a value that matches no constant, the field becomes null.
     */
    public enum FormType {
        @SerializedName(value = "")             None,
        @SerializedName(value = "default")      Default,
        @SerializedName(value = "lot_bought")   LotBought,
        @SerializedName(value = "lot_sold")     LotSold,
        @SerializedName(value = "billing")      Billing,
        @SerializedName(value = "collector")    Collector
    }
}
