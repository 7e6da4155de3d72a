/*
 * Request body for one shipping preference. The outer object wraps a single Body under the JSON
 * key shipping_preference; that Body holds a name and a list of key/rate pairs. Body starts with
 * an empty rate list, so callers can add RateBody entries through getRates without calling
 * setRates.
 */
package com.selsatec.mobile.sdk.network.shipping;

import java.util.ArrayList;

public class ShippingPreferenceBody {

  private Body shipping_preference;

  public ShippingPreferenceBody() {
    this.shipping_preference = new Body();
  }

  public Body getShippingPreference() {
    return shipping_preference;
  }

  public static class Body {

    private String name;
    private ArrayList<RateBody> rates;

    public Body() {
      this.rates = new ArrayList<>();
    }

    public void setName(String name) {
      this.name = name;
    }

    public ArrayList<RateBody> getRates() {
      return rates;
    }

    public void setRates(ArrayList<RateBody> rates) {
      this.rates = rates;
    }

    public static class RateBody {

      private String key;
      /**
       * Boxed Float, so a rate left unset stays null rather than 0.
       */
      private Float rate;

      public void setKey(String key) {
        this.key = key;
      }

      public void setRate(Float rate) {
        this.rate = rate;
      }
    }
  }
}
