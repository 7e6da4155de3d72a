/*
 * Gson data holders for one lot and its nested parts: bids, category, shipping, images and
 * auctioneer data. ApiResultLotDeserializer builds the LotResult itself: it sets status and
 * error_message by hand and passes the result object to the context. The context then fills
 * LotBody and every nested body below by reflection, from keys that match the field names. All
 * classes are static nested, so each can be created without an enclosing instance. Apart from a
 * few setters, values are only read back after parsing, and absent keys leave primitives at 0 or
 * false and objects, arrays and lists at null.
 */
package com.selsatec.mobile.sdk.network.lots;

import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.network.ApiResult;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class LotResult extends ApiResult<LotResult.LotBody> {

    /**
     * Lot payload read from the result object. lot_id, auction_id, category_id and
     * preferred_auction_theme_id read 0 when missing. The two setters return this, so calls chain,
     * e.g. new LotBody().setLot_id(7).setUpdated_at(now).
     */
    public static class LotBody {
        private long lot_id;
        private String author_locale;
        private long auction_id;
        private String title;
        private String sub_title;
        private String description;
        private boolean reserve_price_adjustable;
        private long category_id;
        private Date updated_at;
        private String pubnub_channel;
        private Date bidding_start_time;
        private Date bidding_end_time;
        /**
         * The field initializer runs in the public no-arg constructor, so a response without a
         * status key keeps draft; a status string is matched to a Lot.LotState constant by Gson's
         * enum handling.
         */
        private Lot.LotState status = Lot.LotState.draft;
        private String localized_status;
        /**
         * The three localized amounts share LocalizedAmountBody, so each can be null as a whole or
         * for any single currency.
         */
        private LocalizedAmountBody localized_current_bidAmount;
        private LocalizedAmountBody localized_reserve_price_amount;
        private LocalizedAmountBody localized_estimated_value;
        /**
         * Bids keep the order the response lists them in; nothing here sorts them.
         */
        private List<LotBidBody> bid_history;
        /**
         * Images stay as raw JsonObject values rather than a typed class, so whatever keys the API
         * sends for each image are kept; LotUpdateBody sends images back in the same JsonObject
         * form.
         */
        private List<JsonObject> images;
        private ImageBody image;
        private CategoryBody category;
        private ShippingRateBody shipping_rate;
        private String user_comments;
        private long preferred_auction_theme_id;
        private AuctioneerBody auctioneer;
        /**
         * Boxed Boolean, so a missing used_good reads null, distinct from false.
         */
        private Boolean used_good;
        private AuctioneerRemarkBody auctioneer_remark;

        public LotBody() {

        }

        public long getLot_id() {
            return lot_id;
        }

        public LotBody setLot_id(long lot_id) {
            this.lot_id = lot_id;
            return this;
        }

        public long getCategory_id() {
            return category_id;
        }

        public Lot.LotState getStatus() {
            return status;
        }

        public Date getUpdated_at() {
            return updated_at;
        }

        public LotBody setUpdated_at(Date updated_at) {
            this.updated_at = updated_at;
            return this;
        }

        public String getAuthor_locale() {
            return author_locale;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public String getDescription() {
            return description;
        }

        public ImageBody getImage() {
            return image;
        }

        public Date getBidding_start_time() {
            return bidding_start_time;
        }

        public Date getBidding_end_time() {
            return bidding_end_time;
        }

        public String getLocalized_status() {
            return localized_status;
        }

        public LocalizedAmountBody getLocalized_current_bidAmount() {
            return localized_current_bidAmount;
        }

        public LocalizedAmountBody getLocalized_reserve_price_amount() {
            return localized_reserve_price_amount;
        }

        public String getPubnub_channel() {
            return pubnub_channel;
        }

        public boolean isReserve_price_adjustable() {
            return reserve_price_adjustable;
        }

        public List<JsonObject> getImages() {
            return images;
        }

        public ShippingRateBody getShipping_rate() {
            return shipping_rate;
        }

        public String getUser_comments() {
            return user_comments;
        }

        public List<LotBidBody> getBid_history() {
            return bid_history;
        }

        public CategoryBody getCategory() {
            return category;
        }

        public long getPreferred_auction_theme_id() {
            return preferred_auction_theme_id;
        }

        public LocalizedAmountBody getLocalized_estimated_value() {
            return localized_estimated_value;
        }

        public long getAuction_id() {
            return auction_id;
        }

        public AuctioneerBody getAuctioneer() {
            return auctioneer;
        }

        public Boolean getUsed_good() {
            return used_good;
        }

        public AuctioneerRemarkBody getAuctioneer_remark() {
            return auctioneer_remark;
        }
    }

    /**
     * Category payload with the shape of AuctionResult.AuctionBody plus shipping_required and
     * category_path. Its nested classes are separate from the AuctionResult ones, so a change to
     * one shape does not carry over to the other.
     */
    public static class CategoryBody {
        private long id;
        private long parent_id;
        private String name;
        private boolean has_children;
        private boolean shipping_required;
        private boolean pickup_only_enabled;
        private AuctionThemeBody[] auction_themes;
        private String[] allowed_locales;
        private LotCreationHintsBody lot_creation_hints;
        /**
         * Ids along the category path, in the order the response lists them; null when the key is
         * absent rather than an empty array.
         */
        private long[] category_path;
        private LocalizedAmountBody localized_min_estimate_for_reserve_price;
        private AuctioneerBody[] auctioneers;
        private long auction_type_id;

        public CategoryBody() {

        }

        public long getAuction_type_id() {
            return auction_type_id;
        }

        public long getId() {
            return id;
        }

        public long getParent_id() {
            return parent_id;
        }

        public String getName() {
            return name;
        }

        public boolean isHas_children() {
            return has_children;
        }

        public boolean isShipping_required() {
            return shipping_required;
        }

        public boolean isPickup_only_enabled() {
            return pickup_only_enabled;
        }

        public AuctionThemeBody[] getAuction_themes() {
            return auction_themes;
        }

        public String[] getAllowed_locales() {
            return allowed_locales;
        }

        public LotCreationHintsBody getLot_creation_hints() {
            return lot_creation_hints;
        }

        public LocalizedAmountBody getLocalized_min_estimate_for_reserve_price() {
            return localized_min_estimate_for_reserve_price;
        }

        public AuctioneerBody[] getAuctioneers() {
            return auctioneers;
        }

        public long[] getCategory_path() {
            return category_path;
        }

        public static class LotCreationHintsBody {
            private String title;
            private String subTitle;
            private String description;

            public LotCreationHintsBody() {

            }

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public String getDescription() {
                return description;
            }
        }

        /**
         * Keys here are snake_case (next_auction_starts), unlike the camelCase fields of
         * AuctionResult.AuctionBody.AuctionThemeBody, so the two classes read different JSON keys.
         */
        public static class AuctionThemeBody {
            private long id;
            private Date next_auction_starts;
            private Date next_auction_closes;
            private String name;

            public AuctionThemeBody() {

            }

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public Date getNext_auction_starts() {
                return next_auction_starts;
            }

            public Date getNext_auction_closes() {
                return next_auction_closes;
            }
        }
    }

    /**
     * Shipping terms: explicit rates per country and per country group, one fallback rate for all
     * other countries, and flags for free shipping and pickup.
     */
    public static class ShippingRateBody {
        private ShippingRateCountryBody[] countries;
        private ShippingRateCountryBody[] country_groups;
        private LocalizedAmountBody localized_shipping_rate_other_countries;
        private boolean free_shipping_other_countries;
        private boolean pickup_only;
        private boolean free_shipping;

        public ShippingRateBody() {

        }

        public LocalizedAmountBody getLocalized_shipping_rate_other_countries() {
            return localized_shipping_rate_other_countries;
        }

        public boolean isFree_shipping_other_countries() {
            return free_shipping_other_countries;
        }

        public boolean isPickup_only() {
            return pickup_only;
        }

        public boolean isFree_shipping() {
            return free_shipping;
        }

        public ShippingRateCountryBody[] getCountries() {
            return countries;
        }

        public ShippingRateCountryBody[] getCountry_groups() {
            return country_groups;
        }

        /**
         * Builds a new ShippingRateCountryBody on each call from the other-countries rate and
         * flag, with country_code left null. E.g. a fallback rate whose EUR is 12.5, with the free
         * flag false, yields an entry where getLocalized_shipping_rate().getEUR() is 12.5 and
         * isFree_shipping() is false. The rate object is passed by reference and shared.
         */
        public ShippingRateCountryBody getWorld() {
            ShippingRateCountryBody item = new ShippingRateCountryBody();
            item.setLocalized_shipping_rate(localized_shipping_rate_other_countries);
            item.setFree_shipping(free_shipping_other_countries);
            return item;
        }

        /**
         * Returns the first country_groups entry whatever its country_code, or null when
         * country_groups is null or empty; e.g. two groups give index 0 and none gives null.
         */
        public ShippingRateCountryBody getShippingEur() {
            return getCountry_groups() != null && getCountry_groups().length > 0 ? getCountry_groups()[0] : null;
        }
    }

    public static class LocalizedAmountBody {
        @SerializedName("EUR") private Float eur; ///< Euro
        @SerializedName("USD") private Float usd; ///< US Dollars
        @SerializedName("GBP") private Float gbp; ///< Pounds

        public LocalizedAmountBody() {

        }

        public Float getEUR() {
            return eur;
        }

        public Float getUSD() {
            return usd;
        }

        public Float getGBP() {
            return gbp;
        }
    }

    /**
     * One bid. bid_amount is a primitive float that reads 0.0 when absent, while
     * localized_bid_amount gives values per currency that may be null.
     */
    public static class LotBidBody {
        private long bid_id;
        private String obfuscated_bidder_name;
        private String bidder_token;
        private float bid_amount;
        private LocalizedAmountBody localized_bid_amount;
        private Date bid_placed_at;

        public LotBidBody() {

        }

        public long getBid_id() {
            return bid_id;
        }

        public float getBid_amount() {
            return bid_amount;
        }

        public String getObfuscated_bidder_name() {
            return obfuscated_bidder_name;
        }

        public Date getBid_placed_at() {
            return bid_placed_at;
        }

        public String getBidder_token() {
            return bidder_token;
        }

        public LocalizedAmountBody getLocalized_bid_amount() {
            return localized_bid_amount;
        }
    }

    /**
     * Unlike AuctionResult's AuctioneerBody, this one also reads a single name key next to
     * first_name and last_name; each is null when its key is absent.
     */
    public static class AuctioneerBody {
        private long id;
        private String name;
        private String first_name;
        private String last_name;
        private String small_image_round;

        public AuctioneerBody() {

        }

        public long getId() {
            return id;
        }

        public String getSmall_image_round() {
            return small_image_round;
        }

        public String getName() {
            return name;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }
    }

    public static class ImageBody {
        private String path;

        public ImageBody() {

        }

        public String getPath() {
            return path;
        }
    }

    /**
     * One shipping rate entry, filled by Gson from the countries or country_groups arrays, or
     * built by getWorld through the two setters below.
     */
    public static class ShippingRateCountryBody {
        private String country_code;
        private LocalizedAmountBody localized_shipping_rate;
        private boolean free_shipping;

        public ShippingRateCountryBody() {

        }

        public String getCountry_code() {
            return country_code;
        }

        public boolean isFree_shipping() {
            return free_shipping;
        }

        public LocalizedAmountBody getLocalized_shipping_rate() {
            return localized_shipping_rate;
        }

        public void setLocalized_shipping_rate(LocalizedAmountBody localized_shipping_rate) {
            this.localized_shipping_rate = localized_shipping_rate;
        }

        public void setFree_shipping(boolean free_shipping) {
            this.free_shipping = free_shipping;
        }
    }

    /**
     * Remark on the lot from an auctioneer; created_at is parsed by the Gson instance's date
     * handling and is null when absent.
     */
    public static class AuctioneerRemarkBody {
        private long id;
        private String email;
        private String first_name;
        private String last_name;
        private String image;
        private String remark;
        private Date created_at;

        public AuctioneerRemarkBody() {

        }

        public long getId() {
            return id;
        }

        public Date getCreated_at() {
            return created_at;
        }

        public String getRemark() {
            return remark;
        }


        public String getEmail() {
            return email;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getImage() {
            return image;
        }
    }
}
