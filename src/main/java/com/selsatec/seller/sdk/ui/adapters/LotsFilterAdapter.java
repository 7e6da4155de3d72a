/*
 * Offers every Lot.ListingType constant, in declaration order, as a filter choice, each labelled
 * by the type's own localized name resource. checkListingType marks which one the drop-down shows
 * as chosen.
 */
package com.selsatec.seller.sdk.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.tables.Lot;

public class LotsFilterAdapter extends FilterSpinnerAdapter<Lot.ListingType> {

    public LotsFilterAdapter(@NonNull Context context) {
        super(context, Lot.ListingType.values());
    }

    @Override
    int getTextResourceId(@NonNull Lot.ListingType listingType) {
        return listingType.getLocalizedName();
    }

    public void checkListingType(@Nullable Lot.ListingType listingType) {
        checkItem(listingType);
    }
}
