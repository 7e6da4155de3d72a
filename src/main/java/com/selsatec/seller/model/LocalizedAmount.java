/*
 * Holds one amount in three currencies, read from the JSON keys EUR, GBP and USD, and returns the
 * one that matches the stored currency code.
 */
package com.selsatec.seller.model;

import com.selsatec.seller.utils.prefs.PrefsManager;
import com.google.gson.annotations.SerializedName;

public class LocalizedAmount {

    @SerializedName("EUR")
    private Float eur;

    @SerializedName("GBP")
    private Float gbp;

    @SerializedName("USD")
    private Float usd;

    public Float getLocalizedAmount() {
        // The code is compared without regard to case. Any code other than gbp or usd, such as
        // chf, yields the euro value. The result can be null because the fields are boxed Floats.
        final String currencyCode = PrefsManager.getCurrencyCode();
        if (currencyCode.equalsIgnoreCase("gbp"))
            return gbp;
        else if (currencyCode.equalsIgnoreCase("usd"))
            return usd;
        else
            return eur;
    }

}
