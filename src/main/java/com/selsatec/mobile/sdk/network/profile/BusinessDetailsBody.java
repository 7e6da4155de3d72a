/*
 * Mutable request payload for a user's company details, five strings each with a getter and a
 * setter; unlike UserResult.Company, which has no country code, it also carries country_code.
 */
package com.selsatec.mobile.sdk.network.profile;

public class BusinessDetailsBody {

  private String organisation_name;
  private String vat_number;
  /**
   * ssn and coc keep those names; each setter stores its argument without checks, so null or empty
   * strings pass through.
   */
  private String ssn;
  private String coc;
  private String country_code;

  public String getOrganisation_name() {

    return organisation_name;
  }

  public void setOrganisation_name(String organisation_name) {

    this.organisation_name = organisation_name;
  }

  public String getVat_number() {

    return vat_number;
  }

  public void setVat_number(String vat_number) {

    this.vat_number = vat_number;
  }

  public String getSsn() {

    return ssn;
  }

  public void setSsn(String ssn) {

    this.ssn = ssn;
  }

  public String getCoc() {

    return coc;
  }

  public void setCoc(String coc) {

    this.coc = coc;
  }

  public String getCountry_code() {

    return country_code;
  }

  public void setCountry_code(String country_code) {

    this.country_code = country_code;
  }

}
