/*
 * Maps one bid on a Lot to an ORMLite table, keyed by an id the caller sets and linked to its lot
 * through the parent_id foreign column. Equality and hashing go by the bidder token alone, so bids
 * can be matched by token. The nested comparator orders bids newest first.
 */
package com.selsatec.mobile.sdk.db.tables;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Comparator;
import java.util.Date;

@DatabaseTable
public class LotBid {

    @DatabaseField(id = true)
    private long bidId;

    @DatabaseField(columnName = "parent_id", foreign = true)
    private Lot parent;

    @DatabaseField
    private Date bidPlacedAt;

    @DatabaseField
    private String obfuscatedBidderName;

    @DatabaseField
    private String bidderToken;

    @DatabaseField
    private float bidAmount;

    public void setId(long id) {
        this.bidId = id;
    }

    /**
     * Builds a bare Lot holding only the id, which is enough for ORMLite to write the foreign key;
     * the Lot's other fields stay unset.
     */
    public void setParent(long parentId) {
        this.parent = new Lot();
        this.parent.setId(parentId);
    }

    public float getBidAmount() {
        return bidAmount;
    }

    public String getObfuscatedBidderName() {
        return obfuscatedBidderName;
    }

    public Date getBidPlacedAt() {
        return bidPlacedAt;
    }

    public String getBidderToken() {
        return bidderToken;
    }

    public void setObfuscatedBidderName(String obfuscatedBidderName) {
        this.obfuscatedBidderName = obfuscatedBidderName;
    }

    public void setBidAmount(float bidAmount) {
        this.bidAmount = bidAmount;
    }

    public void setBidPlacedAt(Date bidPlacedAt) {
        this.bidPlacedAt = bidPlacedAt;
    }

    /**
     * Implemented to work with local bid edit items where our only indication of an item
     * is the bidder token
     * @param o Item being compared to
     * @return	True if o is a LotBid and both bids have the same non-null bidder token
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof LotBid) {
            // A null token on either side makes the result false, so bids without a token never
            // match another bid here.
            return ((LotBid) o).getBidderToken() != null &&
                    getBidderToken() != null &&
                    ((LotBid) o).getBidderToken().equals(getBidderToken());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // A null token falls back to the identity hash, in line with equals never matching
        // token-less bids by token.
        return bidderToken != null ? bidderToken.hashCode() : super.hashCode();
    }

    public static class LotBidComparator implements Comparator<LotBid> {
        @Override
        public int compare(LotBid lhs, LotBid rhs) {
            // Null timestamps sort after dated bids: a null lhs against a dated rhs returns 1, so
            // lhs goes later, and two nulls compare equal.
            if (lhs.bidPlacedAt == null || rhs.bidPlacedAt == null) {
                return lhs.bidPlacedAt == rhs.bidPlacedAt ? 0 : (lhs.bidPlacedAt == null ? 1 : -1);
            }
            // The arguments are reversed so the later date comes first, e.g. a bid at 10:05 sorts
            // before one at 10:00.
            return rhs.bidPlacedAt.compareTo(lhs.bidPlacedAt);
        }
    }
}
