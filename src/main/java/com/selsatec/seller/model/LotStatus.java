/*
 * Holds one count per listing group. ListingType.getCountForStatus reads these counts to choose
 * the number for a given group, and any count never set is 0.
 */
package com.selsatec.seller.model;

public class LotStatus {

    private int approved;
    private int notApproved;
    private int submitted;
    private int closed;
    private int draft;
    private int active;

    public int getApproved() {
        return approved;
    }

    public int getNotApproved() {
        return notApproved;
    }

    public int getClosed() {
        return closed;
    }

    public int getDraft() {
        return draft;
    }

    public int getActive() {
        return active;
    }

    public int getSubmitted() {
        return submitted;
    }
}
