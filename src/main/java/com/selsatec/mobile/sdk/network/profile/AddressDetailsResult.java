/*
 * Wraps one UserInfoResult.UserResult.Address, returned by getAddressResult exactly as held.
 */
package com.selsatec.mobile.sdk.network.profile;

public class AddressDetailsResult {

  private UserInfoResult.UserResult.Address address;

  public UserInfoResult.UserResult.Address getAddressResult() {

    return this.address;
  }
}
