/*
 * Each group's code and name and each country's iso2_code and name are returned exactly as
 * received. Any array is null when its key is absent, so callers walking groups and their
 * countries must check both levels.
 */
package com.selsatec.mobile.sdk.network.shipping;

/**
 * Response listing the shipping groups under "shipping_groups", each with its countries.
 */
public class ShippingGroupsResult {

  private ShippingGroupResult[] shipping_groups;

  public ShippingGroupResult[] getShippingGroupsResult() {
    return shipping_groups;
  }

  public static class ShippingGroupResult {
    private String code;
    private String name;
    /**
     * Null for a group sent without a shipping_countries key.
     */
    private ShippingCountryResult[] shipping_countries;

    public String getCode() {
      return code;
    }

    public String getName() {
      return name;
    }

    public ShippingCountryResult[] getShippingCountriesResult() {
      return shipping_countries;
    }

    public static class ShippingCountryResult {
      private String iso2_code;
      private String name;

      public String getIso2_code() {
        return iso2_code;
      }

      public String getName() {
        return name;
      }
    }
  }
}
