/*
 * Response listing couriers under "couriers", each with a slug and a display name; the list is
 * null when the key is absent.
 */
package com.selsatec.mobile.sdk.network.orders;

import java.util.List;

public class ShippingCouriersResult {

  private List<CourierResult> couriers;

  public List<CourierResult> getCouriers() {
    return couriers;
  }

  public static class CourierResult {
    private String slug;
    private String name;

    public String getSlug() {
      return slug;
    }

    public String getName() {
      return name;
    }
  }
}
