/*
 * Request payload holding a single reference string, set by the constructor and replaceable
 * through the setter with no checks.
 */
package com.selsatec.mobile.sdk.network.profile;

public class IdReferenceBody {

  private String jumio_id_scan_reference;

  public IdReferenceBody(String reference) {

    this.jumio_id_scan_reference = reference;
  }

  public String getJumio_id_scan_reference() {

    return jumio_id_scan_reference;
  }

  public void setJumio_id_scan_reference(String jumio_id_scan_reference) {

    this.jumio_id_scan_reference = jumio_id_scan_reference;
  }
}
