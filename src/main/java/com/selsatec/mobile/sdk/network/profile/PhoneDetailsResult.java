/*
 * Wraps one UserInfoResult.UserResult.Phone, returned by getPhoneResult as held.
 */
package com.selsatec.mobile.sdk.network.profile;

public class PhoneDetailsResult {

  private UserInfoResult.UserResult.Phone phone;

  public UserInfoResult.UserResult.Phone getPhoneResult() {

    return this.phone;
  }
}
