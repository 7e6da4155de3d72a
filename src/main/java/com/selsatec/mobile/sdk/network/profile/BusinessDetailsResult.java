/*
 * Wraps one UserInfoResult.UserResult.Company, returned by getCompanyResult as held.
 */
package com.selsatec.mobile.sdk.network.profile;

public class BusinessDetailsResult {

  private UserInfoResult.UserResult.Company company;

  public UserInfoResult.UserResult.Company getCompanyResult() {

    return this.company;
  }
}
