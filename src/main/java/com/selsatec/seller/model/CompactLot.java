/*
 * Holds a lot in condensed form: ids, texts, status, image, bidding window, localized status, two
 * localized amounts, a channel name and a reserve-price flag. Only the category id and that flag
 * have setters; the class assigns none of the other fields and only exposes them through getters.
 */
package com.selsatec.seller.model;

import java.util.Date;

public class CompactLot {
    private long lotId;
    private String title;
    private String subTitle;
    private String description;
    private long categoryId;
    /**
     * Defaults to draft, so getStatus returns draft rather than null when no status was ever
     * assigned.
     */
    private LotState status = LotState.draft;
    private LotImage image;
    private Date biddingStartTime;
    private Date biddingEndTime;
    private String localizedStatus;
    private String pubnubChannel;
    /**
     * Both amounts are returned exactly as held, so either can be null when it was never filled.
     */
    private LocalizedAmount localizedCurrentBidAmount;
    private LocalizedAmount localizedReservePriceAmount;
    private boolean reservePriceAdjustable;

    public long getLotId() {
        return lotId;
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

    public LotState getStatus() {
        return status;
    }

    public LotImage getImage() {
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
}
