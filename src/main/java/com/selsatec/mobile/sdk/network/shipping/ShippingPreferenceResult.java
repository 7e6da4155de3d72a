/*
 * Response wrapper for a single shipping preference, reusing the inner preference type of
 * ShippingPreferencesResult under the JSON key shipping_preference.
 */
package com.selsatec.mobile.sdk.network.shipping;

public class ShippingPreferenceResult {

  private com.selsatec.mobile.sdk.network.shipping.ShippingPreferencesResult.ShippingPreferenceResult
      shipping_preference;

  public com.selsatec.mobile.sdk.network.shipping.ShippingPreferencesResult.ShippingPreferenceResult getShipping_preferenceResult() {
    return shipping_preference;
  }
}
