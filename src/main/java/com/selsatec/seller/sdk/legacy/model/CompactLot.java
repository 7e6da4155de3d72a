/*
 * Holds a summary of a lot: ids, texts, bidding times, a status, an image path, localized bid and
 * reserve amounts and a channel name. Only the category id and the reserve-adjustable flag have
 * setters; the other fields have getters only, so without reflective field access they keep their
 * defaults.
 */
package com.selsatec.seller.sdk.legacy.model;

import com.selsatec.mobile.sdk.db.tables.Lot;

import java.util.Date;

public class CompactLot {
    private long lotId;
    private Date updated_at;
    private String title;
    private String subTitle;
    private String description;
    private long categoryId;
    /**
     * Starts as draft, so a lot read without a status reports draft rather than null.
     */
    private Lot.LotState status = Lot.LotState.draft;
    private Image image;
    private Date biddingStartTime;
    private Date biddingEndTime;
    private String localizedStatus;
    /**
     * Each amount carries one value per currency and picks the current one through
     * LocalizedAmount.getLocalizedAmount.
     */
    private LocalizedAmount localizedCurrentBidAmount;
    private LocalizedAmount localizedReservePriceAmount;
    private String pubnubChannel;
    private boolean reservePriceAdjustable;

    public long getLotId() {
        return lotId;
    }

    public Date getUpdated_at() {
        return updated_at;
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

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public Lot.LotState getStatus() {
        return status;
    }

    public Image getImage() {
        return image;
    }

    public Date getBiddingStartTime() {
        return biddingStartTime;
    }

    public Date getBiddingEndTime() {
        return biddingEndTime;
    }

    public String getLocalizedStatus() {
        return localizedStatus;
    }

    public LocalizedAmount getLocalizedCurrentBidAmount() {
        return localizedCurrentBidAmount;
    }

    public LocalizedAmount getLocalizedReservePriceAmount() {
        return localizedReservePriceAmount;
    }

    public String getPubnubChannel() {
        return pubnubChannel;
    }

    public boolean isReservePriceAdjustable() {
        return reservePriceAdjustable;
    }

    public void setReservePriceAdjustable(boolean reservePriceAdjustable) {
        this.reservePriceAdjustable = reservePriceAdjustable;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing CompactLot instance.
     */
    public class Image {

        private String path;

        public String getPath() {
            return path;
        }
    }
}
