/*
 * Stores one bid as an ORMLite row keyed by bidId and linked to its parent Draft through the
 * parent_id foreign column. Equality and hashing use only bidderToken, and the nested comparator
 * orders bid histories by the time each bid was placed.
 */
package com.selsatec.seller.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Comparator;
import java.util.Date;

@DatabaseTable
public class LotBid {

    @DatabaseField(id = true)
    private long bidId;

    @DatabaseField
    private float bidAmount;

    @DatabaseField
    private String bidderDisplayName;

    @DatabaseField
    private Date bidPlacedAt;

    @DatabaseField
    private String bidderToken;

    @DatabaseField(foreign = true, columnName = "parent_id")
    private Draft parent;

    public void setId(long bidId) {
        this.bidId = bidId;
    }

    /**
     * Creates a stub Draft that holds only the id. That is all ORMLite needs to write parent_id,
     * and the stub's other fields stay unset.
     */
    public void setParent(long parent) {
        this.parent = new Draft();
        this.parent.setId(parent);
    }

    public float getBidAmount() {
        return bidAmount;
    }

    public String getBidderDisplayName() {
        return bidderDisplayName;
    }

    public Date getBidPlacedAt() {
        return bidPlacedAt;
    }

    public String getBidderToken() {
        return bidderToken;
    }

    public void setBidderDisplayName(String bidderDisplayName) {
        this.bidderDisplayName = bidderDisplayName;
    }

    public void setBidAmount(float bidAmount) {
        this.bidAmount = bidAmount;
    }

    public void setBidPlacedAt(Date bidPlacedAt) {
        this.bidPlacedAt = bidPlacedAt;
    }

    @Override
    public boolean equals(Object o) {
        // Two LotBids are equal only when both carry non-null tokens that are equal. So different
        // bids from the same bidder count as equal, and a null token never matches. Arguments that
        // are not LotBids go to Object.equals.
        return o instanceof LotBid
                ? (((LotBid) o).getBidderToken() != null && this.getBidderToken() != null ? (((LotBid) o).getBidderToken().equals(this.getBidderToken())) : false) : super.equals(o);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal tokens give equal hashes, and a null token hashes to 0.
        return bidderToken != null ? bidderToken.hashCode() : 0;
    }

    /**
     * Orders the newest bid first. Bids with no time sort before bids that have one.
     */
    public static class LotBidComparator implements Comparator<LotBid> {

        @Override
        public int compare(LotBid lhs, LotBid rhs) {
            // Example: lhs with no time against a timed rhs returns -1, so lhs comes first. Two
            // bids with no time return 0.
            if (rhs.bidPlacedAt == null || lhs.bidPlacedAt == null) {
                if (lhs.bidPlacedAt == null && rhs.bidPlacedAt == null) {
                    return 0;
                }
                return lhs.bidPlacedAt == null ? -1 : 1;
            } else {
                // Comparing rhs with lhs reverses Date's natural order, so the later time sorts
                // earlier.
                return rhs.bidPlacedAt.compareTo(lhs.bidPlacedAt);
            }
        }
    }
}
