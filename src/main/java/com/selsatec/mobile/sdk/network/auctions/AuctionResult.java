/*
 * Gson data holders for one auction as the API returns it. AuctionResult carries an AuctionBody as
 * its ApiResult payload, and AuctionsResult reuses AuctionBody as the element type of its array
 * payload. Gson fills each private field from the JSON key of the same name, or from the
 * @SerializedName key, and fills nested objects and arrays into the inner body classes. The
 * getters only read those fields back, so every value is what the response carried, and absent
 * keys stay at Java defaults.
 */
package com.selsatec.mobile.sdk.network.auctions;

import com.selsatec.mobile.sdk.network.ApiResult;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * body for fetching an auction
 */
public class AuctionResult extends ApiResult<AuctionResult.AuctionBody> {

    /**
     * Payload of one auction. When the response omits them, id, parent_id and auction_type_id read
     * 0 and the booleans read false, so a parent_id of 0 looks the same as an absent one.
     */
    public class AuctionBody {

        private long id;
        private String name;
        private boolean has_children;
        private long parent_id;
        private boolean pickup_only_enabled;
        private String[] allowed_locales;
        /**
         * Minimum estimate per currency; it is null when the key is absent, and each currency
         * inside it may also be null.
         */
        private LocalizedAmountBody localized_min_estimate_for_reserve_price;
        private LotCreationHintsBody lot_creation_hints;
        /**
         * These arrays stay null, not empty, when their key is missing, so callers must check for
         * null before iterating.
         */
        private AuctionThemeBody[] auction_themes;
        private AuctioneerBody[] auctioneers;
        private long auction_type_id;

        public long getId() {
            return id;
        }

        public long getAuction_type_id() {
            return auction_type_id;
        }

        public String getName() {
            return name;
        }

        public boolean isHas_children() {
            return has_children;
        }

        public long getParent_id() {
            return parent_id;
        }

        public boolean isPickup_only_enabled() {
            return pickup_only_enabled;
        }

        public String[] getAllowed_locales() {
            return allowed_locales;
        }

        public LocalizedAmountBody getLocalizedMinEstimateForReservePrice() {
            return localized_min_estimate_for_reserve_price;
        }

        public LotCreationHintsBody getLot_creation_hints() {
            return lot_creation_hints;
        }

        public AuctionThemeBody[] getAuctionThemes() {
            return auction_themes;
        }

        public AuctioneerBody[] getAuctioneers() {
            return auctioneers;
        }

        public class LotCreationHintsBody {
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

        public class AuctioneerBody {
            private long id;
            private String first_name;
            private String last_name;
            private String small_image_round;

            public AuctioneerBody() {

            }

            public long getId() {
                return id;
            }

            public String getFirst_name() {
                return first_name;
            }

            public String getLast_name() {
                return last_name;
            }

            public String getSmall_image_round() {
                return small_image_round;
            }
        }

        /**
         * These fields are camelCase, unlike the snake_case keys elsewhere in this class, so the
         * JSON keys must be nextAuctionStarts and nextAuctionCloses unless the Gson instance
         * applies a naming policy.
         */
        public class AuctionThemeBody {
            private long id;
            private String name;
            private Date nextAuctionStarts;
            private Date nextAuctionCloses;

            public AuctionThemeBody() {

            }

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public Date getNextAuctionStarts() {
                return nextAuctionStarts;
            }

            public Date getNextAuctionCloses() {
                return nextAuctionCloses;
            }
        }

        public class LocalizedAmountBody {
            /**
             * Boxed Float, so an amount missing for a currency reads as null rather than 0.0, and
             * unboxing getEUR() on such a body throws NullPointerException.
             */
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
    }
}
