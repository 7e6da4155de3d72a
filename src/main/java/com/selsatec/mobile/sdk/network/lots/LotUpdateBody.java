/*
 * Builds the request body for updating a lot. The constructor copies fields from a Lot entity and
 * a given status into a private LotBody, which Gson serializes under the lot field. Images arrive
 * as JSON text and are parsed into JsonObject values. Shipping is built as a JsonObject with one
 * shipping_rate_<code> property per given country, plus pickup_only.
 */
package com.selsatec.mobile.sdk.network.lots;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.ShippingCountry;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * body for putting update lot changes
 */
public class LotUpdateBody {

    private class LotBody {
        private String author_locale;
        private String title;
        private String subTitle;
        private String description;
        private Lot.LotState status;
        private Long preferredAuctionThemeId;
        private Long categoryId;
        /**
         * Constant included in every serialized body; it is final with an initializer, so no
         * setter changes it.
         */
        private final String source = "mobile";
        private List<JsonObject> images;
        private Float reservePrice;
        private Float estimatedValue;
        private JsonObject shipping = new JsonObject();
        private String userComments;
        private Boolean used_good;

        public void setAuthor_locale(String author_locale) {
            this.author_locale = author_locale;
        }

        public void setStatus(Lot.LotState status) {
            this.status = status;
        }

        public void setCategoryId(Long categoryId) {
            this.categoryId = categoryId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Replaces the list on each call and parses every string with the shared Gson, so each
         * entry must be the text of a JSON object; a string that is not one makes fromJson throw
         * here, during construction.
         */
        public void setImages(List<String> imagesList) {
            images = new ArrayList<JsonObject>();
            for (String image : imagesList) {
                images.add(NetworkManager.getGson().fromJson(image, JsonObject.class));
            }
        }

        public void setEstimatedValue(Float estimatedValue) {
            this.estimatedValue = estimatedValue;
        }

        public void setReservePrice(Float reservePrice) {
            this.reservePrice = reservePrice;
        }

        public JsonObject getShipping() {
            return shipping;
        }

        public void setUserComments(String userComments) {
            this.userComments = userComments;
        }

        public void setPreferredAuctionThemeId(Long preferredAuctionTheme) {
            this.preferredAuctionThemeId = preferredAuctionTheme;
        }

        public void setUsed_good(Boolean used_good) {
            this.used_good = used_good;
        }
    }

    private LotBody lot;

    /**
     * Leaves lot null, so a body made this way carries no lot data.
     */
    public LotUpdateBody() {

    }

    public LotUpdateBody(@NonNull Lot lot,
                         @NonNull List<String> imagesList,
                         @NonNull List<ShippingCountry> shippingCountries,
                         @NonNull Lot.LotState status) {

        this.lot = new LotBody();
        this.lot.setAuthor_locale(lot.getAuthorLocale());
        this.lot.setStatus(status);
        this.lot.setImages(imagesList);
        // The categoryId sent is the id of the lot's auction, or null when the lot has none.
        this.lot.setCategoryId(lot.getAuction() != null ? lot.getAuction().getId() : null);

        if(lot.getAuctionTheme() != null) {
            this.lot.setPreferredAuctionThemeId(lot.getAuctionTheme().getId());
        }

        this.lot.setTitle(lot.getTitle());
        this.lot.setSubTitle(lot.getSubTitle());
        this.lot.setDescription(lot.getDescription());
        this.lot.setEstimatedValue(lot.getEstimatedValue());
        this.lot.setReservePrice(lot.getReservePrice());

        Map<String, Float> lotShippingCountryCostMap = lot.getLotShippingCountriesCostMap();

        for (ShippingCountry shippingCountry: shippingCountries) {
            // The lookup tries the country's own code first and then its shipping group's code.
            // E.g. with the map {EU=5.0}, a country DE in group EU gets 5.0; with neither key
            // present, f is null and the property is written as JSON null. getShippingGroup() must
            // be non-null whenever the country code is missing from the map.
            Float f = lotShippingCountryCostMap.get(shippingCountry.getCode()) != null ? lotShippingCountryCostMap.get(shippingCountry.getCode()) : lotShippingCountryCostMap.get(shippingCountry.getShippingGroup().getCode());

            // A repeated country code overwrites the earlier property.
            this.lot.getShipping().addProperty("shipping_rate_" + shippingCountry.getCode(), f);
        }

        this.lot.getShipping().addProperty("pickup_only", lot.isPickupOnly());

        this.lot.setUserComments(lot.getUserComments());
        this.lot.setUsed_good(lot.getUsedGood());
    }

}
