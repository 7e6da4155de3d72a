package com.selsatec.mobile.sdk.network.auctions;

import com.selsatec.mobile.sdk.network.ApiResult;

/**
 * body for fetching auctions
 */
public class AuctionsResult extends ApiResult<AuctionResult.AuctionBody[]> {

}
