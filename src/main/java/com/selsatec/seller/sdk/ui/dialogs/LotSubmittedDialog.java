/*
 * Shows a confirmation dialog with a message taken from a string resource and a single OK button,
 * and closes the hosting activity once the dialog goes away. newInstance stores the resource id in
 * the arguments. onCreateDialog inflates dialog_lot_submitted, sets the message and makes OK
 * dismiss, and onDismiss then finishes the activity.
 */
package com.selsatec.seller.sdk.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

public class LotSubmittedDialog extends DialogFragment {

    public static LotSubmittedDialog newInstance(@StringRes int messageTextId) {

        LotSubmittedDialog editLotSaveDiscardDialog = new LotSubmittedDialog();
        final Bundle args = new Bundle();
        args.putInt("messageTextId", messageTextId);
        editLotSaveDiscardDialog.setArguments(args);

        return editLotSaveDiscardDialog;
    }

    private TextView mBtnOk;
    private TextView mMessage;

    private void bindViews(@NonNull View view) {
        mBtnOk = view.findViewById(R.id.dialog_btn_1);
        mMessage = view.findViewById(R.id.dialog_message);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final View view = View.inflate(getActivity(), R.layout.dialog_lot_submitted, null);
        bindViews(view);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mMessage.setText(getArguments().getInt("messageTextId"));

        // Because the dialog is cancelable, a back press also dismisses it and, through onDismiss,
        // finishes the activity just as OK does.
        setCancelable(true);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
                .setView(view);

        return alertBuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() returns null once the fragment is detached, so the finish call is guarded.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public interface OnClickListener {
        void onClickOk();
    }
}
