/*
 * Models one live auction event that arrives as JSON, with its kind taken from the action key and
 * mapped to the nested TYPE enum. Several amounts come in two forms, a String and an int (newBid
 * and newBidClean, minBidAmount and minBidAmountClean, lostBid and lostBidClean). The clean new
 * and lost bids also come as LocalizedAmount versions. Which fields are filled depends on the
 * event, and fields missing from the JSON keep Java defaults of null, 0 or false. Only lotId and
 * the prolongation pair can be changed after parsing.
 */
package com.selsatec.seller.model;

import com.google.gson.annotations.SerializedName;

public class RealtimeUpdate {

    private String uuid;
    private long lotId;
    /**
     * Read from the JSON key action. Under Gson's enum handling, an action not listed in TYPE
     * leaves this field null.
     */
    @SerializedName("action")
    private TYPE type;

    private String newBid;
    private int newBidClean;
    private String buyerToken;
    private int nm;

    /**
     * Times are kept as strings, so any conversion to dates happens in callers.
     */
    private String biddingEndTime;
    private String biddingEndTimeFormatted;
    private String minBidAmount;
    private int minBidAmountClean;

    private String buyer;
    private long bidId;
    private String bidTime;

    private boolean prolongated;
    private String prolongationMessage;

    private boolean previousBuyerIdentical;

    private String lostBidBuyer;
    private long lostBidId;
    private int lostBidClean;
    private String lostBid;
    private String lostBidBuyerToken;

    private String winningBid;
    private String winner;
    private String winnerToken;
    private long auctionId;

    /**
     * Currency-specific counterparts of the clean bid amounts. The currency they resolve to
     * follows the stored preference at the time getLocalizedAmount is called.
     */
    private LocalizedAmount newBidCleanLocal;
    private LocalizedAmount lostBidCleanLocal;

    public String getUuid() {
        return uuid;
    }

    public TYPE getType() {
        return type;
    }

    public long getLotId() {
        return lotId;
    }

    public String getNewBid() {
        return newBid;
    }

    public int getNewBidClean() {
        return newBidClean;
    }

    public String getBuyerToken() {
        return buyerToken;
    }

    public int getNm() {
        return nm;
    }

    public String getBiddingEndTime() {
        return biddingEndTime;
    }

    public String getBiddingEndTimeFormatted() {
        return biddingEndTimeFormatted;
    }

    public String getMinBidAmount() {
        return minBidAmount;
    }

    public int getMinBidAmountClean() {
        return minBidAmountClean;
    }

    public String getBuyer() {
        return buyer;
    }

    public long getBidId() {
        return bidId;
    }

    public String getBidTime() {
        return bidTime;
    }

    public boolean isProlongated() {
        return prolongated;
    }

    public String getProlongationMessage() {
        return prolongationMessage;
    }

    public boolean isPreviousBuyerIdentical() {
        return previousBuyerIdentical;
    }

    public String getLostBidBuyer() {
        return lostBidBuyer;
    }

    public long getLostBidId() {
        return lostBidId;
    }

    public int getLostBidClean() {
        return lostBidClean;
    }

    public String getLostBid() {
        return lostBid;
    }

    public String getLostBidBuyerToken() {
        return lostBidBuyerToken;
    }

    public String getWinningBid() {
        return winningBid;
    }

    public String getWinner() {
        return winner;
    }

    public String getWinnerToken() {
        return winnerToken;
    }

    public long getAuctionId() {
        return auctionId;
    }

    public LocalizedAmount getNewBidCleanLocal() {
        return newBidCleanLocal;
    }

    public LocalizedAmount getLostBidCleanLocal() {
        return lostBidCleanLocal;
    }

    /**
     * These three setters are the only mutators, so every other field keeps its parsed value.
     */
    public void setLotId(long lotId) {
        this.lotId = lotId;
    }

    public void setProlongationMessage(String prolongationMessage) {
        this.prolongationMessage = prolongationMessage;
    }

    public void setProlongated(boolean prolongated) {
        this.prolongated = prolongated;
    }

    /**
     * Each constant is read from its snake_case action value. The Java names differ from the JSON
     * values, so compare with the constants, not with raw strings.
     */
    public enum TYPE {
        @SerializedName("new_bid")
        newBid,
        @SerializedName("lot_closed")
        lotClosed,
        @SerializedName("lot_closed_not_sold")
        lotClosedNotSold,
        @SerializedName("lot_deactivated")
        lotDeactivated
    }
}
