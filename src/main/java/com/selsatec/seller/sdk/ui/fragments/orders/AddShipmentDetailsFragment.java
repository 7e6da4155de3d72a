/*
 * Collects shipment details for one order: a tracking number typed in or read from a barcode scan,
 * a shipping carrier chosen in a dialog, and a note to the buyer. Each widget event is forwarded
 * to an AddShipmentDetailsPresenter, which is built in onActivityCreated from the order and user
 * ids in the arguments. The presenter calls back through the AddShipmentDetailsContract.View
 * methods to fill fields, show errors and open dialogs or the scanner. On close or save, the
 * fragment updates the host activity when it implements OrderDetailsContract.View, then pops
 * itself off the back stack.
 */
package com.selsatec.seller.sdk.ui.fragments.orders;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.mobile.sdk.BaseContract;
import com.selsatec.mobile.sdk.db.tables.ShippingCarrier;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.presenters.orders.AddShipmentDetailsContract;
import com.selsatec.seller.sdk.presenters.orders.AddShipmentDetailsPresenter;
import com.selsatec.seller.sdk.presenters.orders.OrderDetailsContract;
import com.selsatec.seller.sdk.ui.activities.orders.BarcodeCaptureActivity;
import com.selsatec.seller.sdk.ui.dialogs.SelsatecYesNoDialog;
import com.selsatec.seller.sdk.ui.dialogs.ShippingCarriersDialog;
import com.selsatec.seller.sdk.ui.fragments.BackPressedListener;
import com.selsatec.seller.sdk.ui.fragments.BaseFragment;
import com.selsatec.seller.sdk.ui.utils.DrawableUtils;
import com.selsatec.seller.sdk.ui.utils.SimpleTextWatcher;
import com.selsatec.seller.sdk.ui.widgets.EditText;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

public class AddShipmentDetailsFragment extends BaseFragment implements AddShipmentDetailsContract.View, BackPressedListener {
    public static final String TAG = AddShipmentDetailsFragment.class.getSimpleName();
    private static final String ARG_ORDER_ID = "ARG_ORDER_ID";
    /**
     * Request code passed to startActivityForResult in goToBarcodeScanner; onActivityResult only
     * takes a scan result when this code comes back.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;
    private TextView mTxtScanBarcode;
    private EditText mEtTrackingNumber;
    private TextView mTxtShipmentCarrier;
    private TextInputLayout mTextInputShipmentCarrier;
    private TextInputLayout mTextInputTrackingNumber;
    private EditText mEtNoteToBuyer;
    /**
     * Null until onActivityCreated, so every listener and callback that uses it depends on running
     * after that point.
     */
    private AddShipmentDetailsContract.UserActions mUserActions;

    public static AddShipmentDetailsFragment newInstance(long orderId, long userId) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_ORDER_ID, orderId);
        // This literal key must match the one read in onActivityCreated, since it is not shared
        // through a constant.
        arguments.putLong("ARG_USER_ID", userId);
        AddShipmentDetailsFragment fragment = new AddShipmentDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_shipment_details, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.cw_seller_set_shipment);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The up arrow is replaced with a white-tinted close icon; its clicks arrive as
            // android.R.id.home in onOptionsItemSelected.
            actionBar.setHomeAsUpIndicator(
                    DrawableUtils.getTintedDrawable(getContext(), R.drawable.cw_seller_ic_close, R.color.SelsatecSellerSDK_white));
        }

        // Without this call onCreateOptionsMenu is never invoked and the save item never appears.
        setHasOptionsMenu(true);

        bindViews(rootView);

        mTxtScanBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserActions.onScanBarcodeClicked();
            }
        });

        // Every edit reports the full current text to the presenter and clears any tracking-number
        // error shown earlier by showTrackingCodeError.
        mEtTrackingNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mUserActions.onTrackingCodeChanged(mEtTrackingNumber.getText().toString());
                mTextInputTrackingNumber.setErrorEnabled(false);
            }
        });

        mTxtShipmentCarrier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserActions.onSelectCarrierClicked();
            }
        });

        return rootView;
    }

    /**
     * Each id must exist in fragment_add_shipment_details with a matching widget type, or the cast
     * fails when the view is created.
     */
    private void bindViews(@NonNull View view) {
        mTxtScanBarcode = (TextView) view.findViewById(R.id.txtScanBarcode);
        mEtTrackingNumber = (EditText) view.findViewById(R.id.etTrackingNumber);
        mTextInputTrackingNumber = (TextInputLayout) view.findViewById(R.id.textInputTrackingNumber);
        mTxtShipmentCarrier = (TextView) view.findViewById(R.id.txtShipmentCarrier);
        mTextInputShipmentCarrier = (TextInputLayout) view.findViewById(R.id.textInputShipmentCarrier);
        mEtNoteToBuyer = (EditText) view.findViewById(R.id.etNoteToBuyer);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The saved state passed here is the bundle that onSaveState filled in
        // onSaveInstanceState, so the presenter can restore it after the screen is recreated.
        mUserActions = new AddShipmentDetailsPresenter(getContext(), this, getArguments().getLong(ARG_ORDER_ID),
                getArguments().getLong("ARG_USER_ID"), savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Passes whether the host activity is finishing; getActivity() must still be attached at
        // this point.
        mUserActions.onDestroy(getActivity().isFinishing());
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items the host activity added, so only the save action shows.
        menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // Every space is stripped from the tracking number, not just the ends, so "1Z 99 AB"
            // is saved as "1Z99AB", while the note is only trimmed.
            mUserActions.onSaveClicked(mEtTrackingNumber.getText().toString().replace(" ", ""), mEtNoteToBuyer.getText().toString().trim());
            return true;
        }

        if (item.getItemId() == android.R.id.home) {
            // Close passes the raw, unedited text of both fields to the presenter.
            mUserActions.onCloseClicked(mEtTrackingNumber.getText().toString(), mEtNoteToBuyer.getText().toString());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan that returned data is handled; a cancel or any other request code
        // falls through to the superclass.
        if (requestCode == RC_BARCODE_CAPTURE && resultCode == CommonStatusCodes.SUCCESS && data != null) {
            Barcode barcode = data.getParcelableExtra("extra_barcode");
            mUserActions.onTrackingCodeScanned(barcode.displayValue);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The presenter writes its own state into outState.
        mUserActions.onSaveState(outState);
    }

    @Override
    public void showCarriersProgress() {
        // Each progress method does nothing when the carriers dialog is not found or has no dialog
        // window.
        if (getShippingCarriersDialogFragment() != null) {
            getShippingCarriersDialogFragment().setCarriersProgressVisibility(true);
        }
    }

    @Override
    public void hideCarriersProgress() {
        if (getShippingCarriersDialogFragment() != null) {
            getShippingCarriersDialogFragment().setCarriersProgressVisibility(false);
        }
    }

    @Override
    public void showSuggestionsProgress() {
        if (getShippingCarriersDialogFragment() != null) {
            getShippingCarriersDialogFragment().setSuggestedCarriersProgressVisibility(true);
        }
    }

    @Override
    public void hideSuggestionsProgress() {
        if (getShippingCarriersDialogFragment() != null) {
            getShippingCarriersDialogFragment().setSuggestedCarriersProgressVisibility(false);
        }
    }

    @Override
    public void showCarriersDialog() {
        // Whitespace counts as empty, so a field holding "   " still opens the dialog with
        // trackingCodeEmpty set to true.
        boolean trackingCodeEmpty = mEtTrackingNumber.getText().toString().trim().isEmpty();
        showDialogFragment(ShippingCarriersDialog.newInstance(trackingCodeEmpty), ShippingCarriersDialog.TAG);
    }

    @Override
    public void showTrackingCodeError() {
        mTextInputTrackingNumber.setError(getString(R.string.cw_seller_enter_tracking_code));
    }

    @Override
    public void showCarrierError() {
        mTextInputShipmentCarrier.setError(getString(R.string.cw_seller_select_carrier));
    }

    @Override
    public void showSuccessSnackBar() {
        Activity activity = getActivity();
        // Only a host that implements OrderDetailsContract.View and is not finishing is told about
        // the result; any other host gets no feedback.
        if (activity != null && !activity.isFinishing() && activity instanceof OrderDetailsContract.View) {
            OrderDetailsContract.View orderDetailsActivity = (OrderDetailsContract.View) activity;
            orderDetailsActivity.showSnackBar(R.string.cw_seller_shipment_status_set);
            orderDetailsActivity.hideOrderStatusSpinner();
        }
    }

    @Override
    public void goToBarcodeScanner() {
        Intent intent = new Intent(getContext(), BarcodeCaptureActivity.class);
        startActivityForResult(intent, RC_BARCODE_CAPTURE);
    }

    @Override
    public void showDiscardChangesDialog() {
        DialogFragment selsatecYesNoDialog = SelsatecYesNoDialog.builder()
                .setMessage(getString(R.string.action_discard_your_changes))
                .setPositiveText(getString(R.string.cw_seller_discard))
                .setNegativeText(getString(R.string.action_cancel))
                .setOnClickListener(new SelsatecYesNoDialog.SelsatecYesNoDialogOnClickListener() {
                    @Override
                    public void onClickYes(SelsatecYesNoDialog selsatecYesNoDialog) {
                        mUserActions.onDiscardChangesClicked();
                    }

                    // Choosing cancel leaves the screen and its fields as they are.
                    @Override
                    public void onClickNo(SelsatecYesNoDialog selsatecYesNoDialog) {

                    }
                })
                .build();

        showDialogFragment(selsatecYesNoDialog, "CloseDialog");
    }

    @Override
    public void setTrackingNumber(@NonNull String trackingNumber) {
        mEtTrackingNumber.setText(trackingNumber);
    }

    @Override
    public void setShippingCarrier(@NonNull String carrier) {
        mTxtShipmentCarrier.setText(carrier);
        // Picking a carrier clears the error set by showCarrierError.
        mTextInputShipmentCarrier.setErrorEnabled(false);
    }

    @Override
    public void closeView() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof OrderDetailsContract.View) {
            OrderDetailsContract.View orderDetailsActivity = (OrderDetailsContract.View) activity;
            // Resets the host's order-status spinner before leaving, but only when the host
            // implements OrderDetailsContract.View and is not finishing.
            orderDetailsActivity.resetOrderStatusSpinner();
        }
        hideKeyboard();
        // Popping the back stack only closes this screen if it was added to the back stack.
        getFragmentManager().popBackStack();
    }

    @Nullable
    @Override
    protected BaseContract.UserActions getUserActions() {
        return mUserActions;
    }

    /**
     * Public entry point through which the carrier selection reaches the presenter.
     */
    public void onCarrierSelected(@NonNull ShippingCarrier carrier) {
        mUserActions.onCarrierSelected(carrier);
    }

    private ShippingCarriersDialog getShippingCarriersDialogFragment() {
        ShippingCarriersDialog dialog = (ShippingCarriersDialog) getFragmentManager().findFragmentByTag(ShippingCarriersDialog.TAG);
        // A dialog restored with the screen has no views until it is shown again.
        return dialog != null && dialog.getDialog() != null ? dialog : null;
    }

    @Override
    public boolean performOnBackPressed() {
        // Back is handled the same way as the close icon, and returning true consumes the press,
        // so the presenter decides whether the screen closes.
        mUserActions.onCloseClicked(mEtTrackingNumber.getText().toString(), mEtNoteToBuyer.getText().toString());
        return true;
    }
}
