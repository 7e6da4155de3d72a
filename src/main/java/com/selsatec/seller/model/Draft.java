/*
 * Represents a lot as a local ORMLite row that also carries Gson field names, covering its texts,
 * state, shipping choices, bidding times, amounts, auction links and seller details. Photos,
 * shipping-country rows and bids come from ORMLite foreign collections marked transient so that
 * Gson skips them; their getters return new lists, and the bids are sorted with the bid
 * comparator. The auctioneer and the auctioneer remark are stored as JSON text and converted
 * through the app's shared Gson instance on every get and set. Equality and hashing use only the
 * id, and toSDKLot copies a subset of fields into the SDK lot type.
 */
package com.selsatec.seller.model;

import android.support.annotation.NonNull;

import com.selsatec.seller.App;
import com.selsatec.seller.data.db.tables.LotShippingCountry;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DatabaseTable
public class Draft {
    /**
     * Primary key, read from lot_id in JSON; it starts at 0 and is the only field that equals and
     * hashCode look at.
     */
    @SerializedName(value = "lot_id")
    @DatabaseField(id = true)
    private long id = 0;

    /**
     * Stored in the status column and read from status in JSON; a new object starts as draft
     * unless the three-argument constructor passes another state.
     */
    @SerializedName(value = "status")
    @DatabaseField(columnName = "status")
    private LotState state = LotState.draft;

    /**
     * Starts as notSet, so a fresh draft reports notSet rather than null until a setter changes
     * it.
     */
    @DatabaseField
    private ShippingState shippingState = ShippingState.notSet;

    /**
     * Boxed, so it can be null, and getAuctionId returns it as it is.
     */
    @DatabaseField
    private Long auctionId;

    @SuppressWarnings("unused")
    @DatabaseField
    private String thumbnail;

    @DatabaseField
    private String title;

    @DatabaseField
    private String subTitle;

    @DatabaseField
    private String description;

    @DatabaseField
    private int position;

    /**
     * Has no DatabaseField annotation, so ORMLite does not store it, and nothing in the class
     * assigns it.
     */
    private LotImage image;

    /**
     * ORMLite fills this with the photo rows that point to this draft, ordered by their position
     * column; being transient keeps Gson from reading or writing it.
     */
    @ForeignCollectionField(orderColumnName = "position")
    private transient Collection<LotPhoto> images;

    @DatabaseField
    private Date biddingStartTime;

    @DatabaseField
    private Date biddingEndTime;

    @DatabaseField
    private String localizedStatus;

    /**
     * The three amounts are boxed Floats, so each can be null, unlike the primitive fields.
     */
    @DatabaseField
    private Float reservePriceAmount;

    @DatabaseField
    private Float currentBidAmount;

    @DatabaseField
    private Float estimatedValue;

    @DatabaseField
    @SuppressWarnings("unused")
    private int sellerFeedbackCount;

    @DatabaseField
    private String pubnubChannel;

    @DatabaseField
    private boolean reservePriceAdjustable;

    @DatabaseField
    private boolean pickupOnly;

    @DatabaseField
    private boolean freeShipping;

    @DatabaseField
    @SuppressWarnings("unused")
    private String sellerName;

    @DatabaseField
    @SuppressWarnings("unused")
    private Boolean usedGoods;

    @DatabaseField
    @SuppressWarnings("unused")
    private String sellerCountryCode;

    @DatabaseField
    @SuppressWarnings("unused")
    private Float sellerFeedbackScore;

    /**
     * foreignAutoRefresh makes ORMLite read the whole category row whenever a draft is loaded,
     * instead of leaving an object that holds only the id.
     */
    @DatabaseField(columnName = "auctionCategoryId", foreign = true, foreignAutoRefresh = true)
    private AuctionCategory auction;

    @DatabaseField(columnName = "auctionThemeId", foreign = true, foreignAutoRefresh = true)
    private AuctionTheme auctionTheme;

    /**
     * Holds the auctioneer as JSON text in a single column; getAuctioneer and setAuctioneer
     * convert it to and from an object.
     */
    @DatabaseField
    private String auctioneer;

    @DatabaseField
    private String userComments;

    /**
     * Holds the remark as JSON text; getAuctioneerRemark and setAuctioneerRemark convert it.
     */
    @DatabaseField
    private String auctioneerRemark;

    /**
     * The shipping-country rows of this draft; getLotShippingCountriesCostMap and isShippingSet
     * iterate it directly, so both need it to be loaded.
     */
    @ForeignCollectionField
    @SuppressWarnings("FieldCanBeLocal")
    private transient Collection<LotShippingCountry> lotShippingCountries;

    @ForeignCollectionField
    private transient Collection<LotBid> bidHistory;

    /**
     * ORMLite needs this no-argument constructor to build drafts from rows it reads.
     */
    public Draft() {
    }

    public Draft(long id) {
        this.id = id;
    }

    public Draft(long id, String title, LotState state) {
        this.id = id;
        this.title = title;
        this.state = state;
    }

    public void setPosition(int i) {
        position = i;
    }

    public Float getEstimatedValue() {
        return estimatedValue;
    }

    public void setEstimatedValue(Float estimatedRevenue) {
        this.estimatedValue = estimatedRevenue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Copies the photos into a new list, so changes to the returned list leave the stored
     * collection alone; returns null when no collection was set or loaded.
     */
    public List<LotPhoto> getImages() {
        return images != null ? new ArrayList<>(images) : null;
    }

    /**
     * Keeps the given list itself, not a copy, so changes the caller makes before the next
     * getImages call show up there.
     */
    public void setImages(List<LotPhoto> lotPhotos) {
        images = lotPhotos;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public LotState getState() {
        return state;
    }

    public void setState(LotState state) {
        this.state = state;
    }

    public Date getBiddingStartTime() {
        return biddingStartTime;
    }

    public void setBiddingStartTime(Date biddingStartTime) {
        this.biddingStartTime = biddingStartTime;
    }

    public Date getBiddingEndTime() {
        return biddingEndTime;
    }

    public void setBiddingEndTime(Date biddingEndTime) {
        this.biddingEndTime = biddingEndTime;
    }

    public ShippingState getShippingState() {
        return shippingState;
    }

    public void setShippingState(ShippingState shippingState) {
        this.shippingState = shippingState;
    }

    public LotImage getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public AuctionCategory getAuctionCategory() {
        return auction;
    }

    public void setAuctionCategory(AuctionCategory category) {
        this.auction = category;
    }

    public void setAuctionCategory(long id) {
        auction = new AuctionCategory();
        auction.setId(id);
    }

    /**
     * Like the category overload, sets only the theme id, which is the value the auctionThemeId
     * column stores.
     */
    public void setAuctionTheme(long id) {
        auctionTheme = new AuctionTheme();
        auctionTheme.setId(id);
    }

    public Collection<LotShippingCountry> getLotShippingCountries() {
        return lotShippingCountries;
    }

    /**
     * Maps each shipping row's country code to its cost; for example rows DE with 5.0 and FR with
     * null give {DE=5.0, FR=null}. When a code repeats, the row iterated last wins, and a null
     * collection makes the loop throw NullPointerException.
     */
    @NonNull
    public Map<String, Float> getLotShippingCountriesCostMap() {
        Collection<LotShippingCountry> lotShippingCountriesList = getLotShippingCountries();
        Map<String, Float> lotShippingCountryCostMap = new HashMap<>();

        for (LotShippingCountry lotShippingCountry : lotShippingCountriesList) {
            lotShippingCountryCostMap.put(lotShippingCountry.getShippingCountry().getCode(),
                    lotShippingCountry.getCost());
        }

        return lotShippingCountryCostMap;
    }

    public String getUserComments() {
        return userComments;
    }

    public void setUserComments(String userComments) {
        this.userComments = userComments;
    }

    public String getSellerName() {
        return sellerName;
    }

    public String getSellerCountryCode() {
        return sellerCountryCode;
    }

    public Float getSellerFeedbackScore() {
        return sellerFeedbackScore;
    }

    public int getSellerFeedbackCount() {
        return sellerFeedbackCount;
    }

    /**
     * Sorts a copy with LotBid.LotBidComparator and leaves the stored collection in its own order;
     * returns null when there is no bid collection.
     */
    public List<LotBid> getBidHistory() {
        List<LotBid> bids = bidHistory != null ? new ArrayList<>(bidHistory) : null;
        if (bids != null) {
            Collections.sort(bids, new LotBid.LotBidComparator());
        }
        return bids;
    }

    public String getPubnubChannel() {
        return pubnubChannel;
    }

    public AuctionTheme getAuctionTheme() {
        return auctionTheme;
    }

    public boolean isPickupOnly() {
        return pickupOnly;
    }

    public void setPickupOnly(boolean pickupOnly) {
        this.pickupOnly = pickupOnly;
    }

    public boolean isFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(boolean freeShipping) {
        this.freeShipping = freeShipping;
    }

    public String getLocalizedStatus() {
        return localizedStatus;
    }

    public void setLocalizedStatus(String localizedStatus) {
        this.localizedStatus = localizedStatus;
    }

    public Float getReservePriceAmount() {
        return reservePriceAmount;
    }

    public void setReservePriceAmount(Float reservePriceAmount) {
        this.reservePriceAmount = reservePriceAmount;
    }

    public Float getCurrentBidAmount() {
        return currentBidAmount;
    }

    public void setCurrentBidAmount(Float currentBidAmount) {
        this.currentBidAmount = currentBidAmount;
    }

    public void setPubnubChannel(String pubnubChannel) {
        this.pubnubChannel = pubnubChannel;
    }

    public boolean isReservePriceAdjustable() {
        return reservePriceAdjustable;
    }

    public void setReservePriceAdjustable(boolean reservePriceAdjustable) {
        this.reservePriceAdjustable = reservePriceAdjustable;
    }

    /**
     * Parses the JSON on every call, so edits to the returned object are lost unless it is passed
     * back to setAuctioneer.
     */
    public Auctioneer getAuctioneer() {
        return auctioneer != null ? App.sGson.fromJson(auctioneer, Auctioneer.class) : null;
    }

    public void setAuctioneer(Auctioneer auctioneer) {
        if (auctioneer != null) {
            this.auctioneer = App.sGson.toJson(auctioneer);
        } else {
            this.auctioneer = null;
        }
    }

    public Long getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(Long auctionId) {
        this.auctionId = auctionId;
    }

    /**
     * True as soon as one shipping row has a non-null cost; an empty collection gives false and a
     * null one throws NullPointerException.
     */
    public boolean isShippingSet() {
        for (LotShippingCountry lotShippingCountry : lotShippingCountries) {
            if (lotShippingCountry.getCost() != null) {
                return true;
            }
        }
        return false;
    }

    public Boolean getUsedGoods() {
        return usedGoods;
    }

    public void setUsedGoods(Boolean usedGoods) {
        this.usedGoods = usedGoods;
    }

    public AuctioneerRemark getAuctioneerRemark() {
        return auctioneerRemark == null ? null : App.sGson.fromJson(auctioneerRemark, AuctioneerRemark.class);
    }

    public void setAuctioneerRemark(AuctioneerRemark auctioneerRemark) {
        this.auctioneerRemark = auctioneerRemark == null ? null : App.sGson.toJson(auctioneerRemark);
    }

    @Override
    public boolean equals(Object o) {
        // Compares ids only, so two drafts with the same id but different titles count as equal.
        return o != null && o instanceof Draft && ((Draft) o).getId() == this.getId();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its upper and lower halves, which fits
        // equals; for example id 1 and id 4294967296 both hash to 1.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Copies the id, state, texts, thumbnail, localized status, bidding times, amounts, channel
     * and reserve flag; images, shipping, description, auction links and comments are not carried
     * over. The state is matched by enum constant name, so valueOf throws IllegalArgumentException
     * if the SDK enum has no constant with that name.
     */
    @NonNull
    public static com.selsatec.mobile.sdk.db.tables.Lot toSDKLot(@NonNull Draft draft) {
        com.selsatec.mobile.sdk.db.tables.Lot lot =
                new com.selsatec.mobile.sdk.db.tables.Lot(draft.getId());
        lot.setStatus(com.selsatec.mobile.sdk.db.tables.Lot.LotState.valueOf(draft.getState().name()));
        lot.setTitle(draft.getTitle());
        lot.setSubTitle(draft.getSubTitle());
        lot.setThumbnail(draft.getThumbnail());
        lot.setLocalizedStatus(draft.getLocalizedStatus());
        lot.setBiddingStartTime(draft.getBiddingStartTime());
        lot.setBiddingEndTime(draft.getBiddingEndTime());
        lot.setCurrentBidAmount(draft.getCurrentBidAmount());
        lot.setReservePrice(draft.getReservePriceAmount());
        lot.setPubnubChannel(draft.getPubnubChannel());
        lot.setReservePriceAdjustable(draft.isReservePriceAdjustable());
        return lot;
    }
}
