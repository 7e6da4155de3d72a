/*
 * Shows a one-button alert with a title and message, and optionally notifies a listener when the
 * button is pressed. newInstance stores the texts in the arguments for onCreateDialog to read,
 * while the listener is set separately through setSelsatecAlertDialogOnClickListener and kept only
 * in a field.
 */
package com.selsatec.seller.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.R;

public class SelsatecAlertDialog extends DialogFragment {

    /**
     * Not stored in the arguments, so it must be set on the instance that is shown; null means the
     * button just closes the dialog.
     */
    @Nullable private SelsatecAlertDialogOnClickListener mSelsatecAlertDialogOnClickListener;

    @NonNull
    public static SelsatecAlertDialog newInstance(String title, String message) {
        SelsatecAlertDialog fragment = new SelsatecAlertDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogContent = View.inflate(getActivity(), R.layout.dialog_alert, null);
        ((TextView)dialogContent.findViewById(R.id.dlg_title)).setText(getArguments().getString("title"));
        ((TextView)dialogContent.findViewById(R.id.dlg_message)).setText(getArguments().getString("message"));
        dialogContent.findViewById(R.id.dlg_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal is requested before the callback, so the listener runs while the
                // dialog is already closing.
                dismiss();
                if(mSelsatecAlertDialogOnClickListener != null) {
                    mSelsatecAlertDialogOnClickListener.onClickOk();
                }
            }
        });

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
                .setView(dialogContent);


        return alertBuilder.create();
    }

    /**
     * Receives the single button press after dismiss has been called.
     */
    public interface SelsatecAlertDialogOnClickListener {
        void onClickOk();
    }

    public void setSelsatecAlertDialogOnClickListener(@Nullable SelsatecAlertDialogOnClickListener selsatecAlertDialogOnClickListener) {
        this.mSelsatecAlertDialogOnClickListener = selsatecAlertDialogOnClickListener;
    }

}
