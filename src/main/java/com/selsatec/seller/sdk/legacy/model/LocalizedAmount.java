/*
 * Holds one amount per currency, mapped from the EUR, GBP and USD keys, and returns the one for
 * the configured currency.
 */
package com.selsatec.seller.sdk.legacy.model;

import com.selsatec.seller.sdk.legacy.utils.prefs.PrefsManager;
import com.google.gson.annotations.SerializedName;

public class LocalizedAmount {
    @SerializedName("EUR")
    private Float eur;
    @SerializedName("GBP")
    private Float gbp;
    @SerializedName("USD")
    private Float usd;

    /**
     * Codes other than gbp or usd, including the fixed EUR from PrefsManager, yield eur; a key
     * absent from the input leaves null.
     */
    public Float getLocalizedAmount() {
        String currencyCode = PrefsManager.getCurrencyCode();
        return currencyCode.equalsIgnoreCase("gbp") ? gbp : (
                currencyCode.equalsIgnoreCase("usd") ? usd : eur
        );
    }
}
