/*
 * Response model for a single order in detail: the order, its lots as an array plus the last lot,
 * the buyer, a money summary, address text, an invoice link and a manual-shipment flag. setOrder
 * lets code replace the wrapped order, while every nested type is an inner class read through
 * getters. Because of that nesting, building an OrderLotBody or OrderSummaryBody with new needs an
 * existing OrderBody.
 */
package com.selsatec.mobile.sdk.network.orders;

import java.util.Date;

public class OrderResult {

  private OrderBody order;

  public OrderBody getOrder() {

    return order;
  }

  /**
   * Replaces the wrapped order; passing null makes getOrder return null.
   */
  public void setOrder(OrderBody orderBody) {

    this.order = orderBody;
  }

  public class OrderBody {

    private long id;
    private String status;
    private Date created_at;
    /**
     * An array rather than a list; when unset getLots returns null, and iterating that with a
     * for-each loop throws NullPointerException.
     */
    private OrderLotBody[] lots;
    private OrderLotBody last_lot;
    private OrderBuyerBody buyer;
    private OrderSummaryBody summary;
    private String printed_shipping_address;
    private String invoice_url;
    private int total_lots_count;
    private boolean has_manual_shipments;

    public long getId() {

      return id;
    }

    public OrderSummaryBody getSummary() {

      return summary;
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

    /**
     * Returns the same printed_shipping_address field as getPrinted_shipping_address, so both
     * names give one value.
     */
    public String getShipping_address() {

      return printed_shipping_address;
    }

    public OrderLotBody getLast_lot() {

      return last_lot;
    }

    public OrderLotBody[] getLots() {

      return lots;
    }

    public OrderBuyerBody getBuyer() {

      return buyer;
    }

    public String getPrinted_shipping_address() {

      return printed_shipping_address;
    }

    public String getInvoice_url() {

      return invoice_url;
    }

    public boolean isHas_manual_shipments() {

      return has_manual_shipments;
    }

    /**
     * All five amounts are float, read as 0 when unset, and are returned as stored with no
     * arithmetic done here.
     */
    public class OrderSummaryBody {

      private float items_subtotal;
      private float discount;
      private float packaging_fees;
      private float shipping_cost;
      private float total;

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
    }

    public class OrderLotBody {

      private long id;
      private String title;
      private String thumbnail;
      private float amount;

      public long getId() {

        return id;
      }

      public String getTitle() {

        return title;
      }

      public String getThumbnail() {

        return thumbnail;
      }

      public float getAmount() {

        return amount;
      }
    }

    public class OrderBuyerBody {

      private long id;
      private String first_name;
      private String last_name;
      private String email;
      private String user_name;
      private String phone_number;

      public long getId() {

        return id;
      }

      public String getFirst_name() {

        return first_name;
      }

      public String getLast_name() {

        return last_name;
      }

      public String getEmail() {

        return email;
      }

      public String getUser_name() {

        return user_name;
      }

      public String getPhone_number() {

        return phone_number;
      }
    }
  }
}
