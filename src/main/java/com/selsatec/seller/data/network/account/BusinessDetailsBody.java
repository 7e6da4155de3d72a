/*
 * Request body for createBusinessDetails, built with the empty constructor and then filled through
 * setters. It carries organisation name, VAT number, SSN, CoC and a country code. Of these, the
 * first four come back in the response company and are stored locally; the country code has no
 * matching stored company field.
 */
package com.selsatec.seller.data.network.account;

@SuppressWarnings("WeakerAccess")
public class BusinessDetailsBody {

    private String organisation_name;
    private String vat_number;
    private String ssn;
    private String coc;
    private String country_code;

    public BusinessDetailsBody() {
    }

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
