/*
 * Response model for a list of shipping preferences, each with an id, a name and rates keyed by
 * string. Each array stays null when its key is absent from the JSON, so callers must check before
 * iterating.
 */
package com.selsatec.mobile.sdk.network.shipping;

public class ShippingPreferencesResult {

  private ShippingPreferenceResult[] shipping_preferences;

  public ShippingPreferencesResult.ShippingPreferenceResult[] getShipping_preferencesResult() {
    return shipping_preferences;
  }

  public class ShippingPreferenceResult {

    private long id;
    private String name;
    private RateResult[] rates;

    public long getId() {
      return id;
    }

    public String getName() {
      return name;
    }

    public RateResult[] getRatesResult() {
      return rates;
    }

    public class RateResult {

      private String key;
      private Float rate;

      public String getKey() {
        return key;
      }

      public Float getRate() {
        return rate;
      }
    }
  }
}
