/*
 * Shows a full-screen prompt offering the user to become a seller and hands the activate tap back
 * to the hosting AccountActivity. getInstance stores the user id in the arguments and onCreate
 * reads it back into mUserId. onCreateDialog builds an AlertDialog around a custom layout bound by
 * ButterKnife, and onStart stretches its window to fill the screen.
 */
package com.selsatec.seller.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selsatec.seller.R;
import com.selsatec.seller.activity.AccountActivity;

public class BecomeASellerDialogFragment extends DialogFragment {

    /**
     * Fragment tag used by show(FragmentManager).
     */
    private final static String TAG = BecomeASellerDialogFragment.class.getSimpleName();
    private static final String SER_KEY_USER_ID = "USER_ID";

    private long mUserId;

    public BecomeASellerDialogFragment() {

    }

    public static BecomeASellerDialogFragment getInstance(long userId) {
        Bundle args = new Bundle();
        args.putLong(SER_KEY_USER_ID, userId);

        BecomeASellerDialogFragment becomeASellerDialogFragment = new BecomeASellerDialogFragment();
        becomeASellerDialogFragment.setArguments(args);

        return becomeASellerDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept across fragment recreation, so the id is available again after a
        // configuration change.
        mUserId = getArguments().getLong(SER_KEY_USER_ID);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Zero spacing around the custom view lets the layout reach the dialog edges over the
        // cerulean window background.
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
                .setView(getContentView(), 0, 0, 0, 0);
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.cerulean);
        return alertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        // getDialog returns null when the fragment is not shown as a dialog, and the resize is
        // skipped then.
        if (dialog != null) {
            // Done in onStart because the dialog window exists by then; it becomes MATCH_PARENT in
            // both directions.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    /**
     * Requires the host to be an AccountActivity; any other host makes the cast throw
     * ClassCastException.
     */
    @OnClick(R.id.btnActivate)
    protected void onActivateClick() {
        ((AccountActivity) getActivity()).onActivateBidderClick(mUserId);
    }

    public void show(FragmentManager manager) {
        super.show(manager, TAG);
    }

    private View getContentView() {

        View contentView = View.inflate(getContext(), R.layout.view_dialog_become_a_seller, null);

        // Binding to this fragment wires the btnActivate click to onActivateClick; without it the
        // button does nothing.
        ButterKnife.bind(this, contentView);

        return contentView;
    }
}
