/*
 * Response holding codes under "codes", each exposing only its message; null when the key is
 * missing.
 */
package com.selsatec.mobile.sdk.network.profile;

public class ConfirmationCodesResult {

  private CodeResult[] codes;

  public CodeResult[] getCodesResult() {
    return codes;
  }

  public static class CodeResult {
    private String message;

    public String getMessage() {
      return message;
    }
  }
}
