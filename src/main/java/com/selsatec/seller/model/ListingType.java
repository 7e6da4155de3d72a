/*
 * Defines six listing groups and converts each group into the other forms the app needs. fromInt
 * maps a position back to a constant. getQueryParam gives the comma-separated state names the
 * group covers, getLocalizedName gives its Android string resource, and getCountForStatus picks
 * the matching counter from a LotStatus. toSDKListingType converts each constant to the SDK's
 * Lot.ListingType constant that has the same name.
 */
package com.selsatec.seller.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.seller.R;

public enum ListingType {
    draft,
    submitted,
    approved,
    not_approved,
    active,
    closed;

    /**
     * Returns a fixed 6, so it must be kept equal to the number of constants declared above.
     */
    public static int size() {
        return 6;
    }

    /**
     * Compares i with each constant's ordinal, so the result depends on declaration order.
     * Example: 3 is not_approved's ordinal, so fromInt(3) returns not_approved. 0 and any
     * unmatched value, such as -1 or 6, fall through to draft.
     */
    public static ListingType fromInt(int i) {
        return i == submitted.ordinal() ? submitted : i == approved.ordinal() ? approved : i == not_approved.ordinal() ? not_approved :
                i == active.ordinal() ? active : i == closed.ordinal() ? closed : draft;
    }

    /**
     * Each group expands to state names joined by commas with no spaces. Together the six lists
     * cover all fourteen LotState serialized names. The empty default would be returned only for a
     * constant that has no case.
     */
    public String getQueryParam() {
        String queryParam = "";
        switch (this) {
            case draft:
                queryParam = "draft,adjustments_required";
                break;
            case submitted:
                queryParam = "submitted,under_review,resubmitted";
                break;
            case approved:
                queryParam = "approved,planned";
                break;
            // planned also appears in approved's list, so a lot in that state matches both the
            // approved query and the active query.
            case active:
                queryParam = "planned";
                break;
            case not_approved:
                queryParam = "not_approved";
                break;
            case closed:
                queryParam = "closed,paid_by_buyer,advance_paid_to_seller,paid_to_seller,not_sold,cancelled";
                break;
        }
        return queryParam;
    }

    /**
     * Resolves the group's string resource through the given Context, so the text follows the
     * device's current locale.
     */
    public String getLocalizedName(Context context) {
        String result = "";
        switch (this) {
            case draft:
                result = context.getString(R.string.lot_state_draft);
                break;
            case submitted:
                result = context.getString(R.string.lot_state_submitted);
                break;
            case approved:
                result = context.getString(R.string.lot_state_approved);
                break;
            case active:
                result = context.getString(R.string.lot_state_active);
                break;
            case not_approved:
                result = context.getString(R.string.lot_state_not_approved);
                break;
            case closed:
                result = context.getString(R.string.lot_state_closed);
                break;
        }
        return result;
    }

    /**
     * Picks the LotStatus counter whose name matches this group. Example: closed with a status
     * whose closed count is 12 returns 12. A null status returns 0 and does not throw.
     */
    public int getCountForStatus(LotStatus status) {
        int count = 0;
        if (status != null) {
            switch (this) {
                case draft:
                    count = status.getDraft();
                    break;
                case submitted:
                    count = status.getSubmitted();
                    break;
                case approved:
                    count = status.getApproved();
                    break;
                case active:
                    count = status.getActive();
                    break;
                case not_approved:
                    count = status.getNotApproved();
                    break;
                case closed:
                    count = status.getClosed();
                    break;
            }
        }
        return count;
    }

    public static com.selsatec.mobile.sdk.db.tables.Lot.ListingType toSDKListingType(@NonNull ListingType state) {
        if (state.equals(draft)) {
            return com.selsatec.mobile.sdk.db.tables.Lot.ListingType.draft;
        } else if (state.equals(submitted)) {
            return com.selsatec.mobile.sdk.db.tables.Lot.ListingType.submitted;
        } else if (state.equals(approved)) {
            return com.selsatec.mobile.sdk.db.tables.Lot.ListingType.approved;
        } else if (state.equals(not_approved)) {
            return com.selsatec.mobile.sdk.db.tables.Lot.ListingType.not_approved;
        } else if (state.equals(active)) {
            return com.selsatec.mobile.sdk.db.tables.Lot.ListingType.active;
        } else if (state.equals(closed)) {
            return com.selsatec.mobile.sdk.db.tables.Lot.ListingType.closed;
        } else {
            return com.selsatec.mobile.sdk.db.tables.Lot.ListingType.all;
        }
    }
}
