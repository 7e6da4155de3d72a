package com.selsatec.seller.data.network.account;

import com.selsatec.seller.data.db.tables.Address;

/**
 * Response of createAddressDetails and updateAddressDetails, read straight into the table type.
 */
public class AddressDetailsResult {

    private Address address;

    public Address getAddress() {
        return address;
    }
}
