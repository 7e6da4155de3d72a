/*
 * Lists every state a lot can be in and classifies the states. getStateColor and
 * getReserveStateColor each split the states into three colour groups: sold-type (the three paid
 * states and closed), unsold (notSold and cancelled), and the rest. isSold gives a three-way
 * answer. isEditable is exactly the union of the isDraft and isSubmitted states.
 */
package com.selsatec.seller.model;

import android.support.annotation.ColorRes;

import com.selsatec.seller.R;
import com.google.gson.annotations.SerializedName;

/**
 * Constants without SerializedName, such as draft or planned, are read and written under their
 * Java names.
 */
public enum LotState {
    draft,
    @SerializedName("adjustments_required")
    adjustmentsRequired,
    submitted,
    @SerializedName("under_review")
    underReview,
    resubmitted,
    approved,
    @SerializedName("not_approved")
    not_approved,
    planned,
    closed,
    @SerializedName("paid_by_buyer")
    paidByBuyer,
    @SerializedName("advance_paid_to_seller")
    advancePaidToSeller,
    @SerializedName("paid_to_seller")
    paidToSeller,
    @SerializedName("not_sold")
    notSold,
    cancelled;

    @ColorRes
    public int getStateColor() {

        final int colorId;

        // closed falls in the sold colour group here, but isSold returns null for it.
        switch (this) {
            case paidByBuyer:
            case advancePaidToSeller:
            case paidToSeller:
            case closed:
                colorId = R.color.bid_state_closed_sold;
                break;
            case notSold:
            case cancelled:
                colorId = R.color.bid_state_closed_unsold;
                break;
            default:
                colorId = R.color.bid_state_running;
        }

        return colorId;
    }

    @ColorRes
    public int getReserveStateColor() {
        final int colorId;

        // Uses the same grouping as getStateColor, but picks from the pnm colour resources.
        switch (this) {
            case paidByBuyer:
            case advancePaidToSeller:
            case paidToSeller:
            case closed:
                colorId = R.color.bid_state_won_pnm;
                break;
            case notSold:
            case cancelled:
                colorId = R.color.bid_state_lost_pnm;
                break;
            default:
                colorId = R.color.bid_state_running_pnm;
        }

        return colorId;
    }

    /**
     * Returns true for the three paid states, false for notSold and cancelled, and null for every
     * other state, including closed and planned. Callers must check for null before unboxing.
     */
    public Boolean isSold() {
        final Boolean isSold;

        switch (this) {
            case paidByBuyer:
            case advancePaidToSeller:
            case paidToSeller:
                isSold = true;
                break;
            case notSold:
            case cancelled:
                isSold = false;
                break;
            default:
                isSold = null;
        }
        return isSold;
    }

    public boolean isEditable() {
        return this == draft || this == adjustmentsRequired || this == submitted || this == underReview || this == resubmitted;
    }

    public boolean isDraft() {
        return this == draft || this == adjustmentsRequired;
    }

    public boolean isSubmitted() {
        return this == submitted || this == underReview || this == resubmitted;
    }
}
