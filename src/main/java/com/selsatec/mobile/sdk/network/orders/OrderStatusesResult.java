/*
 * Maps status strings to Integer values; unboxing the null that get gives for a missing key into
 * an int throws NullPointerException.
 */
package com.selsatec.mobile.sdk.network.orders;

import java.util.Map;

public class OrderStatusesResult {

  private Map<String, Integer> statuses;

  public Map<String, Integer> getStatuses() {

    return statuses;
  }
}
