/*
 * Response model for a list of orders with its ApiMeta; each OrderBody carries status, dates,
 * amount, an archived flag, its last lot and its buyer. Nested types are inner classes exposed
 * only through getters, and getOrders returns the same ArrayList the object holds, so changes a
 * caller makes to it show through later calls.
 */
package com.selsatec.mobile.sdk.network.orders;

import com.selsatec.mobile.sdk.network.ApiMeta;

import java.util.ArrayList;
import java.util.Date;

public class OrderListResult {

  private ApiMeta meta;
  private ArrayList<OrderBody> orders;

  public ApiMeta getMeta() {

    return meta;
  }

  public ArrayList<OrderBody> getOrders() {

    return orders;
  }

  public class OrderBody {

    private long id;
    private int total_lots_count;
    private String status;
    private Date created_at;
    /**
     * Null until a pick-up date is set; shipped_at below follows the same rule for shipping.
     */
    private Date picked_up_at;
    private Date shipped_at;
    private OrderLotBody last_lot;
    private OrderBuyerBody buyer;
    private String thumbnail_square_url;
    private String title;
    private String thumbnail;
    /**
     * As a float, amount is a binary fraction, so a value such as 0.1 is not held exactly; an
     * unset amount reads as 0.
     */
    private float amount;
    /**
     * Reads as false when never assigned.
     */
    private boolean archived;

    public long getId() {

      return id;
    }

    public int getTotal_lots_count() {

      return total_lots_count;
    }

    public String getStatus() {

      return status;
    }

    public Date getCreated_at() {

      return created_at;
    }

    public OrderLotBody getLast_lot() {

      return last_lot;
    }

    public OrderBuyerBody getBuyer() {

      return buyer;
    }

    public String getTitle() {

      return title;
    }

    public String getThumbnail() {

      return thumbnail;
    }

    public String getThumbnail_square_url() {

      return thumbnail_square_url;
    }

    public float getAmount() {

      return amount;
    }

    public boolean isArchived() {

      return archived;
    }

    public Date getPicked_up_at() {

      return picked_up_at;
    }

    public Date getShipped_at() {

      return shipped_at;
    }

    public class OrderLotBody {

      private String title;
      private String thumbnail;

      public String getTitle() {

        return title;
      }

      public String getThumbnail() {

        return thumbnail;
      }
    }

    public class OrderBuyerBody {

      private String country;
      private String name;

      public String getCountry() {

        return country;
      }

      public String getName() {

        return name;
      }
    }
  }
}
