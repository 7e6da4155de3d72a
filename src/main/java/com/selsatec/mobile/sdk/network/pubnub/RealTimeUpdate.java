/*
 * Gson model for one real-time lot event received on a PubNub channel. Gson fills each field from
 * the JSON key of the same name, except type, which is read from "action". Keys absent from the
 * JSON leave the Java defaults: null for strings and objects, 0 for numbers, false for flags. The
 * getters expose every field except auctionId's neighbours in order. Only lotId, prolongated and
 * prolongationMessage have setters, so these are the only values a caller can change after
 * parsing.
 */
package com.selsatec.mobile.sdk.network.pubnub;

import com.selsatec.seller.sdk.legacy.model.LocalizedAmount;
import com.google.gson.annotations.SerializedName;

/**
 * Contains information as received on the PubNub Channel on a real time update.
 */
public class RealTimeUpdate {
  private String uuid;
  /**
   * An action string that matches none of the TYPE annotations leaves type null, so callers
   * switching on getType must handle null.
   */
  @SerializedName("action")
  private TYPE type;

  private long lotId;
  private long auctionId;

  /**
   * The String and int forms of the new bid are separate JSON fields; nothing here derives one
   * from the other or keeps them consistent.
   */
  private String newBid;
  private int newBidClean;
  private LocalizedAmount newBidCleanLocal;

  private String buyerToken;

  private int nm;

  private String biddingEndTime;
  private String biddingEndTimeFormatted;

  private String minBidAmount;
  private int minBidAmountClean;

  private String buyer;

  private long bidId;

  private String bidTime;

  /**
   * Absent in the JSON means false; the setter below lets a caller override it after parsing.
   */
  private boolean prolongated;

  private String prolongationMessage;

  private boolean previousBuyerIdentical;

  /**
   * The lostBid fields form a second bidder's data next to the new-bid fields and are filled
   * independently by Gson.
   */
  private String lostBidBuyer;

  private long lostBidId;

  private int lostBidClean;

  private String lostBid;

  private String lostBidBuyerToken;

  private LocalizedAmount lostBidCleanLocal;

  private String winningBid;

  private String winner;

  private String winnerToken;

  /**
   * Gson matches the wire strings in the SerializedName annotations, not the constant names, so
   * renaming a constant does not change parsing but editing an annotation does.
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
   * Overwrites the lot id Gson read from the JSON.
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
}
