/*
 * Maps an auction row for ORMLite and carries extra data that is not stored. The allowed locales
 * and the auctioneer are kept as JSON text columns and converted with the Gson instance from
 * NetworkManager on every get and set. The category is a foreign key that ORMLite refreshes when
 * an auction is read. The themes array and progress-bar flag have no @DatabaseField, so they live
 * only on the in-memory object and come back as null and false after a query.
 */
package com.selsatec.mobile.sdk.db.tables;

import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.network.NetworkManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Auction {

  /**
   * Primary key set by the caller rather than generated by the database.
   */
  @DatabaseField(id = true)
  private long id;

  @DatabaseField
  private String name;

  @DatabaseField
  private boolean children;

  /**
   * foreignAutoRefresh makes ORMLite load the AuctionsCategory row when an Auction is read,
   * instead of leaving only its id filled.
   */
  @DatabaseField(foreign = true, foreignAutoRefresh = true)
  private AuctionsCategory auctionsCategory;

  @DatabaseField
  private long auctionParentId;

  @DatabaseField
  private float minEstimateForReservePrice;

  @DatabaseField
  private boolean pickupOnlyEnabled;

  /**
   * JSON array text, read and written only through getAllowedLocales and setAllowedLocales.
   */
  @DatabaseField
  private String allowedLocalesJson;

  @DatabaseField
  private String auctioneerJson;

  @DatabaseField
  private boolean visible;

  @DatabaseField
  private long auctionTypeId;

  /**
   * Not a column, so it is lost when the Auction is written and read back.
   */
  private AuctionTheme[] auctionThemes;

  private boolean progressBarEnabled;

  /**
   * No-arg constructor lets ORMLite create instances when reading rows.
   */
  public Auction() {}

  public Auction(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public AuctionsCategory getAuctionsCategory() {
    return auctionsCategory;
  }

  public void setAuctionsCategory(AuctionsCategory auctionsCategory) {
    this.auctionsCategory = auctionsCategory;
  }

  public boolean hasChildren() {
    return children;
  }

  public void setChildren(boolean children) {
    this.children = children;
  }

  public long getAuctionParentId() {
    return auctionParentId;
  }

  public void setAuctionParentId(long auctionParentId) {
    this.auctionParentId = auctionParentId;
  }

  public float getMinEstimateForReservePrice() {
    return minEstimateForReservePrice;
  }

  public void setMinEstimateForReservePrice(float minEstimateForReservePrice) {
    this.minEstimateForReservePrice = minEstimateForReservePrice;
  }

  public boolean isPickupOnlyEnabled() {
    return pickupOnlyEnabled;
  }

  public void setPickupOnlyEnabled(boolean pickupOnlyEnabled) {
    this.pickupOnlyEnabled = pickupOnlyEnabled;
  }

  /**
   * Parses the stored JSON on each call and returns a new array; changing it does not change the
   * stored text until setAllowedLocales is called. When the column is null, Gson returns null.
   */
  public String[] getAllowedLocales() {
    return NetworkManager.getGson().fromJson(allowedLocalesJson, String[].class);
  }

  public void setAllowedLocales(@NonNull String[] allowedLocales) {
    this.allowedLocalesJson = NetworkManager.getGson().toJson(allowedLocales);
  }

  /**
   * Same pattern as the locales: a new Auctioneer per call, null when no JSON is stored, and edits
   * persist only through setAuctioneer.
   */
  public Auctioneer getAuctioneer() {
    return NetworkManager.getGson().fromJson(auctioneerJson, Auctioneer.class);
  }

  public void setAuctioneer(@NonNull Auctioneer auctioneer) {
    this.auctioneerJson = NetworkManager.getGson().toJson(auctioneer);
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public AuctionTheme[] getAuctionThemes() {
    return auctionThemes;
  }

  public void setAuctionThemes(AuctionTheme[] auctionThemes) {
    this.auctionThemes = auctionThemes;
  }

  public boolean isProgressBarEnabled() {
    return progressBarEnabled;
  }

  public void setProgressBarEnabled(boolean enabled) {
    this.progressBarEnabled = enabled;
  }

  /**
   * Plain holder serialized into auctioneerJson; under Gson's default naming the underscored field
   * names are the JSON keys.
   */
  public static class Auctioneer {
    private long id;
    private String first_name;
    private String last_name;
    private String small_image_round;

    public long getId() {
      return id;
    }

    public void setId(long id) {
      this.id = id;
    }

    public String getFirst_name() {
      return first_name;
    }

    public void setFirst_name(String first_name) {
      this.first_name = first_name;
    }

    public String getLast_name() {
      return last_name;
    }

    public void setLast_name(String last_name) {
      this.last_name = last_name;
    }

    public String getSmall_image_round() {
      return small_image_round;
    }

    public void setSmall_image_round(String small_image_round) {
      this.small_image_round = small_image_round;
    }
  }

  public long getAuctionTypeId() {
    return auctionTypeId;
  }

  public void setAuctionTypeId(long auctionTypeId) {
    this.auctionTypeId = auctionTypeId;
  }
}
