/*
 * Shows a bottom sheet for a named shipping preference with two choices: save under that name or
 * create a new one. newInstance puts the name into the arguments, and onCreateView formats it into
 * the save button's label. Each button dismisses the sheet and then calls the matching
 * OnClickListener method with this dialog.
 */
package com.selsatec.seller.sdk.ui.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class SaveShippingPreferencesDialog extends BottomSheetDialogFragment {

    /**
     * The name is kept in the arguments so it is still available to build the label if the
     * fragment is recreated.
     */
    public static SaveShippingPreferencesDialog newInstance(@NonNull String shippingPreferenceName) {
        SaveShippingPreferencesDialog dialog = new SaveShippingPreferencesDialog();
        Bundle arguments = new Bundle();
        arguments.putString("name", shippingPreferenceName);
        dialog.setArguments(arguments);

        return dialog;
    }

    private TextView mBtnSave;
    private TextView mBtnNew;

    @Nullable
    private OnClickListener mOnClickListener;

    private void bindViews(@NonNull View view) {
        mBtnSave = view.findViewById(R.id.dlg_button_save);
        mBtnNew = view.findViewById(R.id.dlg_button_new);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save_shipping_preference, container, false);
        bindViews(view);
        // The save_as string is formatted with the name as its argument, so the label changes with
        // each preference passed in.
        mBtnSave.setText(getContext().getResources().getString(R.string.save_as, getArguments().getString("name")));
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClickSavePreference(SaveShippingPreferencesDialog.this);
                }
            }
        });

        mBtnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClickNewPreference(SaveShippingPreferencesDialog.this);
                }
            }
        });
        return view;
    }

    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Each callback receives the dialog instance, so one listener can serve several sheets and
     * tell which one was tapped.
     */
    public interface OnClickListener {
        void onClickSavePreference(SaveShippingPreferencesDialog saveShippingPreferencesDialog);
        void onClickNewPreference(SaveShippingPreferencesDialog saveShippingPreferencesDialog);
    }
}
