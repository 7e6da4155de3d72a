package com.selsatec.seller.model;

import java.util.Date;

/**
 * Envelope of the api/v1 routes, the SDK's envelope plus the server's timestamp.
 */
public class ApiResult<T> extends com.selsatec.mobile.sdk.network.ApiResult<T> {

    private Date timestamp;

    public Date getTimestamp() {
        return timestamp;
    }
}
