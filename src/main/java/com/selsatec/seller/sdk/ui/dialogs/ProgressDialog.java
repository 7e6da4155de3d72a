/*
 * Wraps the platform progress dialog in a support DialogFragment that shows a message, using the
 * loading label as the default text, and passes cancellation on to a caller-supplied listener.
 */
package com.selsatec.seller.sdk.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.selsatec.seller.sdk.R;

public class ProgressDialog extends DialogFragment {

    private static final String ARG_MESSAGE = "ARG_MESSAGE";
    private DialogInterface.OnCancelListener mOnCancelListener;

    public static ProgressDialog create(Context context) {
        return create(context.getString(R.string.label_loading));
    }

    public static ProgressDialog create(final String message) {
        final Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);

        final ProgressDialog progressDialogFragment = new ProgressDialog();
        progressDialogFragment.setArguments(args);
        return progressDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(getActivity());
        progressDialog.setMessage(getArguments().getString(ARG_MESSAGE));
        // Only outside touches are blocked; the fragment stays cancelable by default, so a back
        // press still cancels the dialog and reaches onCancel.
        progressDialog.setCanceledOnTouchOutside(false);

        return progressDialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    /**
     * DialogFragment registers itself as the dialog's cancel listener, so an external listener is
     * reached through this override; the listener runs before the base handling.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }
}
