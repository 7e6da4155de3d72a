/*
 * Response model listing the shipments of an order with an ApiMeta; each shipment has reference,
 * state and type keys, courier name and tracking code, and a list of tracking events with
 * location, message, state key and timestamp.
 */
package com.selsatec.mobile.sdk.network.orders;

import com.selsatec.mobile.sdk.network.ApiMeta;

import java.util.Date;
import java.util.List;

public class OrderShipmentsResult {

  private ApiMeta meta;
  private List<ShipmentBody> shipments;

  public ApiMeta getMeta() {

    return meta;
  }

  public List<ShipmentBody> getShipments() {

    return shipments;
  }

  public class ShipmentBody {

    private String reference;
    /**
     * Shipment-level state; each EventBody has its own state_key, so the two can differ for one
     * shipment.
     */
    private String state_key;
    private String type_key;
    private String courier_name;
    private String tracking_code;
    /**
     * Null when unset; getEvents returns the stored list itself.
     */
    private List<EventBody> events;

    public List<EventBody> getEvents() {

      return events;
    }

    public String getCourier_name() {

      return courier_name;
    }

    public String getState_key() {

      return state_key;
    }

    public String getReference() {

      return reference;
    }

    public String getType_key() {

      return type_key;
    }

    public String getTracking_code() {

      return tracking_code;
    }

    public class EventBody {

      private String location;
      private String message;
      private String state_key;
      private Date timestamp;

      public String getLocation() {

        return location;
      }

      public String getState_key() {

        return state_key;
      }

      public String getMessage() {

        return message;
      }

      public Date getTimestamp() {

        return timestamp;
      }
    }
  }
}
