/*
 * Shows a dialog with an auctioneer's name, time text, remark and optional photo, all passed in
 * through newInstance as fragment arguments. onCreateDialog builds the content through
 * getContentView, which inflates the layout, binds the views, fills them from the arguments and
 * wires the close button. The window background is set transparent, so only the inflated layout is
 * drawn.
 */
package com.selsatec.seller.sdk.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.widgets.RoundedImageView;

public class AuctioneerRemarkDialogFragment extends DialogFragment {
    private static final String EXTRA_FULL_NAME = "EXTRA_FULL_NAME";
    private static final String EXTRA_CREATED_AT = "EXTRA_CREATED_AT";
    private static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    private static final String EXTRA_REMARK = "EXTRA_REMARK";

    private RoundedImageView mAuctioneerPhotoView;
    private TextView mTxtName, mTxtTime, mTxtMessage;
    private Button mCloseButton;

    /**
     * Any of the four values may be null; they are stored as arguments so they are available again
     * if the fragment is recreated.
     */
    public static AuctioneerRemarkDialogFragment newInstance(@Nullable String fullName, @Nullable String createdAt, @Nullable String imageURL,
                                                             @Nullable String remark) {
        AuctioneerRemarkDialogFragment auctioneerRemarkDialogFragment = new AuctioneerRemarkDialogFragment();

        Bundle args = new Bundle();
        args.putString(EXTRA_FULL_NAME, fullName);
        args.putString(EXTRA_CREATED_AT, createdAt);
        args.putString(EXTRA_IMAGE, imageURL);
        args.putString(EXTRA_REMARK, remark);

        auctioneerRemarkDialogFragment.setArguments(args);

        return auctioneerRemarkDialogFragment;
    }

    private void bindViews(@NonNull View view) {
        mAuctioneerPhotoView = view.findViewById(R.id.message_auctioneer_photo);
        mTxtName = view.findViewById(R.id.txt_message_name);
        mTxtTime = view.findViewById(R.id.txt_message_time);
        mTxtMessage = view.findViewById(R.id.txt_message);
        mCloseButton = view.findViewById(R.id.btn_message_close);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same pixel padding goes on all four sides of the custom view.
        int padding = getResources().getDimensionPixelSize(R.dimen.main_padding);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setView(getContentView(), padding, padding, padding, padding);

        AlertDialog dialog = builder.create();
        // getWindow can return null, so the transparent background is applied only when a window
        // exists.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        return dialog;
    }

    private View getContentView() {
        View view = View.inflate(getContext(), R.layout.dialog_message_auctioneer, null);
        bindViews(view);
        fillData(getArguments().getString(EXTRA_FULL_NAME), getArguments().getString(EXTRA_CREATED_AT), getArguments().getString
                (EXTRA_IMAGE), getArguments().getString(EXTRA_REMARK));
        // Dismissing with state loss allowed avoids an exception when the button is tapped after
        // the host has saved its state.
        mCloseButton.setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    private void fillData(@Nullable String fullName, @Nullable String createdAt, @Nullable String imageURL, @Nullable String remark) {
        // TextView treats null text as empty, so missing values show blank fields.
        mTxtName.setText(fullName);
        mTxtTime.setText(createdAt);
        mTxtMessage.setText(remark);
        // With a null or empty URL no image request is made and the view keeps what the layout
        // gives it; the placeholder appears only while a real URL loads.
        if (!TextUtils.isEmpty(imageURL)) {
            GlideApp.with(getContext())
                    .load(imageURL)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder_user)
                    .into(mAuctioneerPhotoView);
        }
    }
}
