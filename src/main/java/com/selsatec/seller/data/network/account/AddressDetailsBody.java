package com.selsatec.seller.data.network.account;

/**
 * Request body for createAddressDetails and updateAddressDetails: the SDK's address body plus the
 * address type.
 */
@SuppressWarnings("WeakerAccess")
public class AddressDetailsBody extends com.selsatec.mobile.sdk.network.profile.AddressDetailsBody {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
