/*
 * Maps an order row for ORMLite, keeping scalar columns directly and storing nested structures
 * (last lot, lot list, buyer, summary) as JSON strings produced by the shared Gson from
 * NetworkManager. Each getter parses the JSON afresh, so a returned object is a new copy, and
 * changing it leaves the row unchanged until the matching setter writes it back. The status column
 * holds a raw string that getStatus turns into an OrderStatus by case-insensitive name lookup.
 */
package com.selsatec.mobile.sdk.db.tables;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.network.NetworkManager;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable
public class Order {
  @DatabaseField(id = true)
  private long id;
  @DatabaseField
  private float amount;
  @DatabaseField
  private int total_lots_count;
  @DatabaseField
  private String status;
  @DatabaseField
  private Date created_at;
  @DatabaseField
  private String shipping_address;
  @DatabaseField
  private String last_lot;
  @DatabaseField
  private String lots;
  @DatabaseField
  private String buyer;
  @DatabaseField
  private String summary;
  @DatabaseField
  private String thumbnail;
  @DatabaseField
  private String thumbnail_square;

  public Order() {
  }

  public Order(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public float getAmount() {
    return amount;
  }

  public void setAmount(float amount) {
    this.amount = amount;
  }

  public int getTotal_lots_count() {
    return total_lots_count;
  }

  public void setTotal_lots_count(int total_lots_count) {
    this.total_lots_count = total_lots_count;
  }

  /**
   * Returns null both for a missing status and for a string matching no OrderStatus name; for
   * example "PAID" maps to PAID but "refunded" maps to null.
   */
  public OrderStatus getStatus() {
    return status == null ? null : OrderStatus.getForName(status);
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public Date getCreated_at() {
    return created_at;
  }

  public void setCreated_at(Date created_at) {
    this.created_at = created_at;
  }

  public String getShipping_address() {
    return shipping_address;
  }

  public void setShipping_address(String shipping_address) {
    this.shipping_address = shipping_address;
  }

  public OrderLot getLast_lot() {
    return last_lot == null ? null : NetworkManager.getGson().fromJson(last_lot, OrderLot.class);
  }

  public void setLast_lot(OrderLot last_lot) {
    this.last_lot = last_lot == null ? null : NetworkManager.getGson().toJson(last_lot);
  }

  /**
   * Unlike the other JSON getters, a null column yields an empty list rather than null; parsing
   * into OrderLotList gives Gson the element type that a plain ArrayList would lose to erasure.
   */
  public ArrayList<OrderLot> getLots() {
    return lots == null ? new ArrayList<>()
            : NetworkManager.getGson().fromJson(lots, OrderLotList.class);
  }

  /**
   * A null list clears the column, so a later getLots returns an empty list, while an empty list
   * is stored as "[]".
   */
  public void setLots(List<OrderLot> lots) {
    this.lots = lots == null ? null : NetworkManager.getGson().toJson(lots);
  }

  public OrderBuyer getBuyer() {
    return buyer == null ? null : NetworkManager.getGson().fromJson(buyer, OrderBuyer.class);
  }

  public void setBuyer(OrderBuyer buyer) {
    this.buyer = buyer == null ? null : NetworkManager.getGson().toJson(buyer);
  }

  public OrderSummary getSummary() {
    return summary == null ? null : NetworkManager.getGson().fromJson(summary, OrderSummary.class);
  }

  public void setSummary(OrderSummary summary) {
    this.summary = summary == null ? null : NetworkManager.getGson().toJson(summary);
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public String getThumbnail_square() {
    return thumbnail_square;
  }

  public void setThumbnail_square(String thumbnail_square) {
    this.thumbnail_square = thumbnail_square;
  }

  /**
   * Its generic superclass carries OrderLot as the element type, which Gson reads when parsing the
   * lots column.
   */
  public static class OrderLotList extends ArrayList<OrderLot> {
  }

  /**
   * Element of the lot list and the last-lot value; its field names map directly to the JSON keys
   * Gson writes and reads.
   */
  public static class OrderLot {
    private long id;
    private String title;
    private float amount;
    private String thumbnail;

    public long getId() {
      return id;
    }

    public void setId(long id) {
      this.id = id;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public float getAmount() {
      return amount;
    }

    public void setAmount(float amount) {
      this.amount = amount;
    }

    public String getThumbnail() {
      return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
      this.thumbnail = thumbnail;
    }
  }

  public static class OrderBuyer {
    private long id;
    private String first_name;
    private String last_name;
    private String email;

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

    /**
     * Null parts become empty strings, so a buyer with only the first name "A" yields "A " and one
     * with neither name yields a single space.
     */
    public String getFullName() {
      return (first_name == null ? "" : first_name) + " " + (last_name == null ? "" : last_name);
    }

    public String getEmail() {
      return email;
    }

    public void setEmail(String email) {
      this.email = email;
    }
  }

  @SuppressWarnings("WeakerAccess")
  public static class OrderSummary {
    private float shipping_cost;
    private float discount;
    private float packaging_fees;
    private float total;
    private float items_subtotal;

    public float getShipping_cost() {
      return shipping_cost;
    }

    public float getDiscount() {
      return discount;
    }

    public float getPackaging_fees() {
      return packaging_fees;
    }

    public float getTotal() {
      return total;
    }

    public float getItems_subtotal() {
      return items_subtotal;
    }

    public void setShipping_cost(float shipping_cost) {
      this.shipping_cost = shipping_cost;
    }

    public void setDiscount(float discount) {
      this.discount = discount;
    }

    public void setPackaging_fees(float packaging_fees) {
      this.packaging_fees = packaging_fees;
    }

    public void setTotal(float total) {
      this.total = total;
    }

    public void setItems_subtotal(float items_subtotal) {
      this.items_subtotal = items_subtotal;
    }
  }

  /**
   * Each constant carries the lowercase string used in the status column and in queries.
   */
  public enum OrderStatus {
    UNDEFINED("undefined"),
    PAID("paid"),
    IN_PROGRESS("in_progress"),
    PACKED("packed"),
    READY_FOR_PICKUP("ready_for_pickup"),
    SHIPPED("shipped"),
    PICKED_UP("picked_up"),
    DISPUTED("disputed");

    @NonNull
    private String mName;

    @Nullable
    public static OrderStatus getForName(@NonNull String queryName) {
      for (OrderStatus orderStatus : OrderStatus.values()) {
        if (queryName.equalsIgnoreCase(orderStatus.getName())) {
          return orderStatus;
        }
      }

      return null;
    }

    /**
     * Returns the seven names other than "undefined" in declaration order, from "paid" to
     * "disputed".
     */
    public static List<String> getQueryNames() {
      List<String> queryNames = new ArrayList<>();
      for (OrderStatus orderStatus : OrderStatus.values()) {
        if (orderStatus != UNDEFINED) {
          queryNames.add(orderStatus.getName());
        }
      }
      return queryNames;
    }

    OrderStatus(@NonNull String name) {
      mName = name;
    }

    @NonNull
    public String getName() {
      return mName;
    }

    /**
     * Only PAID permits a change; every later status, and UNDEFINED, returns false.
     */
    public boolean isChangeAllowed() {
      return this == PAID;
    }
  }
}
