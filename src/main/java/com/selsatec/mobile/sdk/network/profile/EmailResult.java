/*
 * Holds one UserInfoResult.UserResult.Email with a getter and a setter that replaces it, null
 * included.
 */
package com.selsatec.mobile.sdk.network.profile;

public class EmailResult {

  private UserInfoResult.UserResult.Email email;

  public UserInfoResult.UserResult.Email getEmail() {

    return email;
  }

  public void setEmail(UserInfoResult.UserResult.Email email) {

    this.email = email;
  }
}
