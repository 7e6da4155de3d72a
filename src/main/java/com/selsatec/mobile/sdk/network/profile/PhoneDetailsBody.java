/*
 * Body sending one phone number under the key "number".
 */
package com.selsatec.mobile.sdk.network.profile;

public class PhoneDetailsBody {

  private String number;

  public PhoneDetailsBody(String number) {
    this.number = number;
  }
}
