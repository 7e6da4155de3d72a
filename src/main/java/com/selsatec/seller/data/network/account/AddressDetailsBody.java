package com.selsatec.seller.data.network.account;

/**
 * Request body for createAddressDetails and updateAddressDetails.
 */
@SuppressWarnings("WeakerAccess")
public class AddressDetailsBody {

    private String type;
    private String first_name;
    private String last_name;
    private String line1;
    private String line2;
    private String line3;
    private String city;
    private String state;
    private String zip_code;
    private String country_code;

    public void setType(String type) {
        this.type = type;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
