/*
 * Holds the decoded envelope fields under their JSON key names; isOKStatus is the only derived
 * value, and every other getter returns the field as received, null when the key is absent.
 */
package com.selsatec.mobile.sdk.network;

/**
 * Envelope of most API responses: {"status": "ok", "result": ..., "error_message": ...,
 * "next_fetch_offset": ..., "error": {"detailed_message": ...}}.
 */
public class ApiResult<T> {

  private static final String STATUS_OK = "ok";

  private String status;
  private T result;
  private String error_message;
  /**
   * Integer, not int, so a missing offset stays null instead of becoming 0.
   */
  private Integer next_fetch_offset;
  private ErrorResult error;

  public boolean isOKStatus() {
    // Ignores case, so "OK" also passes; a null or missing status gives false without throwing,
    // because the constant is the receiver.
    return STATUS_OK.equalsIgnoreCase(status);
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public T getResult() {
    return result;
  }

  public void setResult(T result) {
    this.result = result;
  }

  public String getErrorMessage() {
    return error_message;
  }

  public void setErrorMessage(String errorMessage) {
    this.error_message = errorMessage;
  }

  public Integer getNextFetchOffset() {
    return next_fetch_offset;
  }

  public ErrorResult getError() {
    return error;
  }

  public static class ErrorResult {
    private String detailed_message;

    public String getDetailedMessage() {
      return detailed_message;
    }
  }
}
