/*
 * Maps a named shipping preference to ORMLite, with its per-country rates held in a foreign
 * collection of ShippingPreferenceRate rows that point back at it. getShippingPreferenceRatesMap
 * flattens those rates into a lookup from country code to rate.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

@DatabaseTable
public class ShippingPreference {

  @DatabaseField(id = true)
  private long id;
  @DatabaseField
  private String name;
  // Do not fetch it automatically on every query, fetch it only on demand.
  @ForeignCollectionField
  private transient Collection<ShippingPreferenceRate> shippingPreferenceRates;

  public ShippingPreference() {
  }

  public ShippingPreference(long id) {
    this.id = id;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Collection<ShippingPreferenceRate> getShippingPreferenceRates() {
    return shippingPreferenceRates;
  }

  public void setShippingPreferenceRates(
          Collection<ShippingPreferenceRate> shippingPreferenceRates) {
    this.shippingPreferenceRates = shippingPreferenceRates;
  }

  /**
   * The rate collection must be set and each rate's country must be non-null; when two rates share
   * a country code, the later one in iteration order replaces the earlier.
   */
  public Map<String, Float> getShippingPreferenceRatesMap() {
    Collection<ShippingPreferenceRate> shippingPreferenceRatesList = getShippingPreferenceRates();
    Map<String, Float> shippingPreferenceRatesMap = new HashMap<>();

    for (ShippingPreferenceRate shippingPreferenceRate : shippingPreferenceRatesList) {
      shippingPreferenceRatesMap.put(shippingPreferenceRate.getShippingCountry().getCode(),
              shippingPreferenceRate.getRate());
    }

    return shippingPreferenceRatesMap;
  }
}
