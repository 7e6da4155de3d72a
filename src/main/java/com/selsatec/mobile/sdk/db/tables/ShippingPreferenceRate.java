/*
 * Maps one shipping rate row to ORMLite, linking a ShippingPreference to a ShippingCountry under a
 * string id. It is the element type of the preference's foreign collection, which ORMLite matches
 * through the shippingPreference column.
 */
package com.selsatec.mobile.sdk.db.tables;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class ShippingPreferenceRate {

  @DatabaseField(id = true)
  private String id;
  /**
   * With foreign = true, ORMLite stores only the referenced row's id in this column.
   */
  @DatabaseField(foreign = true)
  private ShippingPreference shippingPreference;
  @DatabaseField(foreign = true)
  private ShippingCountry shippingCountry;
  /**
   * Boxed Float, so a missing rate stays null instead of reading as 0.
   */
  @DatabaseField
  private Float rate;

  public ShippingPreferenceRate() {
  }

  public ShippingPreferenceRate(@NonNull String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ShippingPreference getShippingPreference() {
    return shippingPreference;
  }

  public void setShippingPreference(ShippingPreference shippingPreference) {
    this.shippingPreference = shippingPreference;
  }

  public ShippingCountry getShippingCountry() {
    return shippingCountry;
  }

  public void setShippingCountry(ShippingCountry shippingCountry) {
    this.shippingCountry = shippingCountry;
  }

  public Float getRate() {
    return rate;
  }

  public void setRate(Float rate) {
    this.rate = rate;
  }
}
