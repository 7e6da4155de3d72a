package com.selsatec.seller.model;

/**
 * Same remark as the SDK lot's, stored as JSON in Draft.auctioneerRemark.
 */
public class AuctioneerRemark extends com.selsatec.mobile.sdk.db.tables.Lot.AuctioneerRemark {
}
