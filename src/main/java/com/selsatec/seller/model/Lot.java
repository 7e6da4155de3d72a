/*
 * Extends CompactLot with the full detail of one lot: category and category path, shipping,
 * auction and auctioneer references, raw image JSON, seller shop and feedback data, bid history,
 * estimated value, a used-good flag, comments and an auctioneer remark. Shipping is modelled by
 * inner classes. ShippingRate holds per-country and per-group ShippingRateCountry arrays plus a
 * separate rest-of-world amount, and the outer getters reach into it, returning null when no
 * shipping rate is present. Shipping rates and the estimated value are LocalizedAmounts, so the
 * figures they return follow the currency stored in preferences at the moment of each call.
 */
package com.selsatec.seller.model;

import com.selsatec.seller.utils.Utils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Lot extends CompactLot {

    private Category category;
    private ShippingRate shippingRate;
    private long auctionId;
    private long preferredAuctionThemeId;
    private Auctioneer auctioneer;

    /**
     * Images are kept as raw Gson JsonObjects, so callers read their properties by key instead of
     * through a typed class.
     */
    private List<JsonObject> images;

    private String shopName;
    private Float sellerFeedbackScore;
    private String sellerCountryCode;
    private int sellerFeedbackCount;

    private List<LotBid> bidHistory;

    /**
     * Resolved to a single currency only when getLocalizedAmount is called on it.
     */
    private LocalizedAmount localizedEstimatedValue;

    /**
     * Boxed, so it is null when the value was never set, as distinct from false.
     */
    private Boolean usedGood;

    private String userComments;

    /**
     * Read from the JSON key auctioneer_remark.
     */
    @SerializedName("auctioneer_remark")
    private AuctioneerRemark auctioneerRemark;

    public List<JsonObject> getImages() {
        return images;
    }

    public ShippingRate getShippingRate() {
        return shippingRate;
    }

    public String getShopName() {
        return shopName;
    }

    public Float getSellerFeedbackScore() {
        return sellerFeedbackScore;
    }

    public String getSellerCountryCode() {
        return sellerCountryCode;
    }

    public int getSellerFeedbackCount() {
        return sellerFeedbackCount;
    }

    /**
     * Returns null both when there is no shipping rate and when the rate has no countries array,
     * so callers cannot tell these two cases apart.
     */
    public ShippingRateCountry[] getShippingCountries() {
        return shippingRate != null ? shippingRate.getCountries() : null;
    }

    /**
     * Returns a newly built item on each call when a rate exists. See ShippingRate.getWorld.
     */
    public ShippingRateCountry getShippingWorld() {
        return shippingRate != null ? shippingRate.getWorld() : null;
    }

    /**
     * Returns the first entry of countryGroups. The result is null when there is no shipping rate
     * or when Utils.isEmptyArray reports the groups as empty. Any later groups are ignored.
     */
    public ShippingRateCountry getShippingEur() {
        return shippingRate != null && !Utils.isEmptyArray(shippingRate.getCountryGroups()) ? shippingRate.getCountryGroups()[0] : null;
    }

    public List<LotBid> getBidHistory() {
        return bidHistory;
    }

    public String getUserComments() {
        return userComments;
    }

    public Category getCategory() {
        return category;
    }

    public long getPreferredAuctionThemeId() {
        return preferredAuctionThemeId;
    }

    public LocalizedAmount getLocalizedEstimatedValue() {
        return localizedEstimatedValue;
    }

    public long getAuctionId() {
        return auctionId;
    }

    public Auctioneer getAuctioneer() {
        return auctioneer;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing Lot.
     */
    public class ShippingRate {

        private boolean freeShipping;
        private boolean pickupOnly;

        /**
         * The rest-of-world rate and its free flag are stored loose, not as a ShippingRateCountry,
         * so getWorld wraps them.
         */
        @SerializedName("localized_shipping_rate_other_countries")
        private LocalizedAmount world;

        @SerializedName("free_shipping_other_countries")
        private boolean worldFreeShipping;

        private ShippingRateCountry[] countries;
        private ShippingRateCountry[] countryGroups;

        public ShippingRateCountry[] getCountries() {
            return countries;
        }

        /**
         * Builds a fresh ShippingRateCountry on every call and never sets its country code, so
         * getCountryCode on the result returns null.
         */
        public ShippingRateCountry getWorld() {
            ShippingRateCountry item = new ShippingRateCountry();
            item.setLocalizedShippingRate(world);
            item.setFreeShipping(worldFreeShipping);
            return item;
        }

        public ShippingRateCountry[] getCountryGroups() {
            return countryGroups;
        }

        public boolean isPickupOnly() {
            return pickupOnly;
        }

        public boolean isFreeShipping() {
            return freeShipping;
        }
    }

    public class Category extends AuctionCategory {

        /**
         * The ids are kept as a plain long array in the order the JSON gives them.
         */
        private long[] categoryPath;

        public long[] getCategoryPath() {
            return categoryPath;
        }
    }

    /**
     * One shipping destination, holding its country code, a free-shipping flag and a rate in every
     * currency.
     */
    public class ShippingRateCountry {

        private boolean freeShipping;
        private String countryCode;
        private LocalizedAmount localizedShippingRate;

        public String getCountryCode() {
            return countryCode;
        }

        /**
         * Delegates to LocalizedAmount, so the value follows the currency stored in preferences.
         * It returns null when no localized rate is set.
         */
        public Float getShippingRate() {
            return localizedShippingRate != null ? localizedShippingRate.getLocalizedAmount() : null;
        }

        public boolean isFreeShipping() {
            return freeShipping;
        }

        /**
         * Called by ShippingRate.getWorld to fill in the synthetic rest-of-world entry.
         */
        public void setLocalizedShippingRate(LocalizedAmount localizedShippingRate) {
            this.localizedShippingRate = localizedShippingRate;
        }

        public void setFreeShipping(boolean freeShipping) {
            this.freeShipping = freeShipping;
        }
    }

    public Boolean getUsedGood() {
        return usedGood;
    }

    public AuctioneerRemark getAuctioneerRemark() {
        return auctioneerRemark;
    }
}
