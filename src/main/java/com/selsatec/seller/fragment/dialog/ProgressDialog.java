/*
 * Wraps a platform progress dialog in a support DialogFragment. The message is fixed at creation
 * through the arguments bundle, and cancellation is passed on to an optional listener. Build
 * instances through either create method so that ARG_MESSAGE is set before onCreateDialog reads
 * it.
 */
package com.selsatec.seller.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.selsatec.seller.R;

public class ProgressDialog extends DialogFragment {

    private static final String ARG_MESSAGE = "ARG_MESSAGE";

    private String mMessage;
    /**
     * Held only in memory, not in the arguments, so it is lost if the fragment is recreated and
     * has to be set again.
     */
    private DialogInterface.OnCancelListener mOnCancelListener;

    /**
     * Uses the loading label string as the message.
     */
    public static ProgressDialog create(Context context) {
        return create(context.getString(R.string.label_loading));
    }

    public static ProgressDialog create(String message) {
        Bundle args = new Bundle();
        args.putString(ARG_MESSAGE, message);

        ProgressDialog progressDialogFragment = new ProgressDialog();
        progressDialogFragment.setArguments(args);

        return progressDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
        dialog.setMessage(getArguments().getString(ARG_MESSAGE));
        // Taps outside do not cancel, but the back key still can, and that reaches onCancel below.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        mOnCancelListener = onCancelListener;
    }

    /**
     * The listener is told first, then the base class runs its own cancel handling.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (mOnCancelListener != null) {
            mOnCancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }
}
