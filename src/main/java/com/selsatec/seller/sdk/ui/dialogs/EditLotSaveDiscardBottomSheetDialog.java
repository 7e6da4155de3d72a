/*
 * Shows a bottom sheet for an edited lot with up to three choices: update the submitted version,
 * save as draft, or discard/close. newInstance stores two flags as fragment arguments.
 * onCreateView reads them to decide whether the update button appears and how the discard button
 * is labelled. Each button dismisses the sheet and then reports the choice through the optional
 * OnClickListener.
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

public class EditLotSaveDiscardBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Both flags go into the arguments Bundle rather than into fields, so onCreateView can still
     * read them after the fragment is recreated from saved state. onCreateView calls
     * getArguments() without a null check, so instances need to come from this factory.
     */
    public static EditLotSaveDiscardBottomSheetDialog newInstance(boolean showUpdateSubmittedButton, boolean hasChanges) {

        EditLotSaveDiscardBottomSheetDialog editLotSaveDiscardDialog = new EditLotSaveDiscardBottomSheetDialog();
        final Bundle args = new Bundle();
        args.putBoolean("showUpdateSubmitted", showUpdateSubmittedButton);
        args.putBoolean("hasChanges", hasChanges);
        editLotSaveDiscardDialog.setArguments(args);

        return editLotSaveDiscardDialog;
    }

    private TextView mBtnUpdateSubmitted;
    private TextView mBtnSaveAsDraft;
    private TextView mBtnDiscard;

    /**
     * Stays null until setOnClickListener is called; every click handler checks for null, so
     * without a listener the buttons only dismiss the sheet.
     */
    @Nullable
    private OnClickListener mOnClickListener;

    private void bindViews(@NonNull View view) {
        mBtnUpdateSubmitted = view.findViewById(R.id.dlg_button_update_submitted);
        mBtnSaveAsDraft = view.findViewById(R.id.dlg_button_save_as_draft);
        mBtnDiscard = view.findViewById(R.id.dlg_button_discard);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save_discard_edit_lot, container, false);
        bindViews(view);

        // The update-submitted button is made visible and given a click handler only when there
        // are changes and the caller asked for it. For example, newInstance(true, false) leaves it
        // with the layout's own visibility and no handler.
        if (getArguments().getBoolean("hasChanges") && getArguments().getBoolean("showUpdateSubmitted")) {
            mBtnUpdateSubmitted.setVisibility(View.VISIBLE);
            mBtnUpdateSubmitted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickUpdateSubmitted();
                    }
                }
            });
        }

        mBtnSaveAsDraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClickSaveAsDraft();
                }
            }
        });

        // With no changes there is nothing to discard, so the same button is labelled as a plain
        // close action; it still calls onClickDiscard either way.
        if (getArguments().getBoolean("hasChanges")) {
            mBtnDiscard.setText(getString(R.string.action_discard_changes));
        } else {
            mBtnDiscard.setText(getString(R.string.action_close));
        }

        mBtnDiscard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClickDiscard();
                }
            }
        });

        return view;
    }

    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClickUpdateSubmitted();
        void onClickSaveAsDraft();
        void onClickDiscard();
    }
}
