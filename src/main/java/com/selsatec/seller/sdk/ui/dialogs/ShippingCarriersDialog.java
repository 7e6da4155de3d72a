/*
 * Shows a dialog that lists shipping carriers in two groups, suggested ones and the rest, and
 * hands the tapped carrier to the fragment found under AddShipmentDetailsFragment.TAG before
 * dismissing itself. newInstance stores the tracking-code flag in the arguments. onCreateDialog
 * inflates the layout, binds the views and reads that flag. onActivityCreated then starts the
 * carrier loader, whose result reaches onCarriersLoaded, which splits the list and fills both
 * containers. Each row carries a click listener that leads to onCarrierClick. The flag only
 * decides whether the suggestions header and the suggestions empty text can appear.
 */
package com.selsatec.seller.sdk.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatec.mobile.sdk.db.tables.ShippingCarrier;
import com.selsatec.mobile.sdk.loaders.ShippingCarriersLoader;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.fragments.orders.AddShipmentDetailsFragment;

import java.util.ArrayList;
import java.util.List;

public class ShippingCarriersDialog extends DialogFragment {
    /**
     * Loader id within this fragment's LoaderManager; initLoader with the same id reconnects to an
     * existing loader instead of building a new one.
     */
    private static final int LOADER_ID_CARRIERS = 0;
    public static final String TAG = ShippingCarriersDialog.class.getSimpleName();

    private LinearLayout mContainerCarriers, mContainerSuggestions;
    private ProgressBar mProgressCarriers, mProgressSuggestedCarriers;
    private TextView mTxtCarriersEmpty, mTxtSuggestionsEmpty, mTxtHeaderSuggestions;

    /**
     * Copied from the arguments in onCreateDialog; when true, the suggestions header and the
     * suggestions empty text stay hidden after loading.
     */
    private boolean mTrackingCodeEmpty;

    /**
     * Bridges the LoaderManager to this dialog by creating a ShippingCarriersLoader and forwarding
     * each delivered list to onCarriersLoaded; onLoaderReset does nothing, so rows built from an
     * earlier list stay on screen.
     */
    private LoaderManager.LoaderCallbacks<List<ShippingCarrier>> mShippingCarriersLoaderCallbacks = new LoaderManager
            .LoaderCallbacks<List<ShippingCarrier>>() {

        @Override
        public Loader<List<ShippingCarrier>> onCreateLoader(int id, Bundle args) {
            return new ShippingCarriersLoader(getContext());
        }

        @Override
        public void onLoadFinished(Loader<List<ShippingCarrier>> loader, List<ShippingCarrier> data) {
            onCarriersLoaded(data);
        }

        @Override
        public void onLoaderReset(Loader<List<ShippingCarrier>> loader) {

        }
    };


    /**
     * The flag goes into the arguments, which the framework restores when it recreates the
     * fragment, so it survives where a plain field set here would be lost.
     */
    public static ShippingCarriersDialog newInstance(boolean trackingCodeEmpty) {
        ShippingCarriersDialog shippingCarriersDialog = new ShippingCarriersDialog();
        Bundle args = new Bundle();
        args.putBoolean("trackingCodeEmpty", trackingCodeEmpty);
        shippingCarriersDialog.setArguments(args);
        return shippingCarriersDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_shipping_carriers, null);
        bindViews(view);
        // Must be set before showSuggestedCarriers reads it; the loader is started only in
        // onActivityCreated, which follows onCreateDialog.
        mTrackingCodeEmpty = getArguments().getBoolean("trackingCodeEmpty");

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }

    /**
     * Each cast assumes the layout declares that id with that widget type; a mismatch throws
     * ClassCastException here rather than later.
     */
    private void bindViews(@NonNull View view) {
        mContainerCarriers = (LinearLayout) view.findViewById(R.id.containerCarriers);
        mContainerSuggestions = (LinearLayout) view.findViewById(R.id.containerSuggestions);
        mProgressCarriers = (ProgressBar) view.findViewById(R.id.progressCarriers);
        mProgressSuggestedCarriers = (ProgressBar) view.findViewById(R.id.progressSuggestedCarriers);
        mTxtSuggestionsEmpty = (TextView) view.findViewById(R.id.txtSuggestionsEmpty);
        mTxtHeaderSuggestions = (TextView) view.findViewById(R.id.txtHeaderSuggestions);
        mTxtCarriersEmpty = (TextView) view.findViewById(R.id.txtCarriersEmpty);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // If a loader with this id already exists, for example after a configuration change, it is
        // reused and its last result is delivered again to the callbacks.
        getLoaderManager().initLoader(LOADER_ID_CARRIERS, null, mShippingCarriersLoaderCallbacks);
    }

    /**
     * Works on a copy, so the loader's list keeps its suggested entries for a later delivery.
     * Suggested entries are moved out, so [A(suggested), B, C(suggested)] ends up as suggestions
     * [A, C] and the remaining list [B].
     */
    private void onCarriersLoaded(@NonNull List<ShippingCarrier> carriers) {
        carriers = new ArrayList<>(carriers);
        List<ShippingCarrier> suggestedCarriers = new ArrayList<>();
        for (ShippingCarrier shippingCarrier : carriers) {
            if (shippingCarrier.isSuggested()) {
                suggestedCarriers.add(shippingCarrier);
            }
        }
        // removeAll drops every element equal to a suggested one, so the two lists never share an
        // entry.
        carriers.removeAll(suggestedCarriers);

        showSuggestedCarriers(suggestedCarriers);
        showAllCarriers(carriers);

        // Only the spinners are hidden here; container visibility stays as the layout or the
        // set...ProgressVisibility methods left it.
        mProgressCarriers.setVisibility(View.GONE);
        mProgressSuggestedCarriers.setVisibility(View.GONE);
    }

    /**
     * true shows the spinner and hides both the list and its empty text; false shows the list and
     * hides the spinner but leaves the empty text as it was.
     */
    public void setCarriersProgressVisibility(boolean progressVisible) {
        mProgressCarriers.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        mContainerCarriers.setVisibility(progressVisible ? View.GONE : View.VISIBLE);
        if (progressVisible) {
            mTxtCarriersEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * While loading, the suggestions header is forced visible even when the tracking code is
     * empty; showSuggestedCarriers hides it again once data arrives.
     */
    public void setSuggestedCarriersProgressVisibility(boolean progressVisible) {
        mProgressSuggestedCarriers.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
        mContainerSuggestions.setVisibility(progressVisible ? View.GONE : View.VISIBLE);
        if (progressVisible) {
            mTxtSuggestionsEmpty.setVisibility(View.GONE);
            mTxtHeaderSuggestions.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The target fragment is looked up by tag on every tap; if none is found, the choice is
     * dropped but the dialog still closes.
     */
    private void onCarrierClick(@NonNull ShippingCarrier carrier) {
        AddShipmentDetailsFragment addShipmentDetailsFragment = (AddShipmentDetailsFragment) getFragmentManager()
                .findFragmentByTag(AddShipmentDetailsFragment.TAG);
        if (addShipmentDetailsFragment != null) {
            addShipmentDetailsFragment.onCarrierSelected(carrier);
        }
        dismiss();
    }


    private void showSuggestedCarriers(@NonNull List<ShippingCarrier> carriers) {
        addCarriersToLayout(mContainerSuggestions, carriers);
        // Empty text shows only with no suggestions and a tracking code present: an empty list
        // with the flag false gives VISIBLE, and with the flag true gives GONE.
        mTxtSuggestionsEmpty.setVisibility(carriers.isEmpty() && !mTrackingCodeEmpty ? View.VISIBLE : View.GONE);
        mTxtHeaderSuggestions.setVisibility(!mTrackingCodeEmpty ? View.VISIBLE : View.GONE);
    }

    private void showAllCarriers(@NonNull List<ShippingCarrier> carriers) {
        addCarriersToLayout(mContainerCarriers, carriers);
        mTxtCarriersEmpty.setVisibility(carriers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addCarriersToLayout(@NonNull LinearLayout container, @NonNull List<ShippingCarrier> carriers) {
        // Clears earlier rows so that a second delivery from the loader replaces the list instead
        // of appending to it.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (final ShippingCarrier carrier : carriers) {

            // attachToRoot is false so the container's layout params apply before addView; the
            // cast requires the row layout's root to be a TextView.
            TextView view = (TextView) inflater.inflate(R.layout.cw_seller_holder_shipping_carrier, container, false);
            view.setText(carrier.getName());
            // carrier is final, so each listener captures its own carrier rather than the last one
            // in the loop.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCarrierClick(carrier);
                }
            });
            container.addView(view);
        }
    }
}
