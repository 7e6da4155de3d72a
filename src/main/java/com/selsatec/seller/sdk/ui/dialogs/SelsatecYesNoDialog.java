/*
 * Builds a configurable confirmation dialog with an optional title, a message, yes/no buttons and
 * an optional text field that can be made required. Builder collects the settings in a Bundle and
 * sets the listener on a dialog it creates up front; build() then attaches the Bundle as
 * arguments. onCreateDialog reads the arguments to set up the dialog_edittext_yes_no view, and the
 * buttons report back through SelsatecYesNoDialogOnClickListener, which can read the typed text
 * with getEditTextText. When the text field is enabled, onActivityCreated asks for the soft
 * keyboard to be shown.
 */
package com.selsatec.seller.sdk.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;

import java.util.Locale;

public class SelsatecYesNoDialog extends DialogFragment {

    public static Builder builder() {
        return new Builder();
    }

    private TextView mTxtTitle;
    private TextView mTxtMessage;
    private TextView mBtnYes;
    private TextView mBtnNo;
    private EditText mEditText;

    @Nullable
    private SelsatecYesNoDialogOnClickListener mSelsatecYesNoDialogOnClickListener;

    private void bindViews(@NonNull View view) {
        mTxtTitle = view.findViewById(R.id.dlg_title);
        mTxtMessage = view.findViewById(R.id.dlg_message);
        mBtnYes = view.findViewById(R.id.dlg_button_yes);
        mBtnNo = view.findViewById(R.id.dlg_button_no);
        mEditText = view.findViewById(R.id.dlg_edit);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = View.inflate(getActivity(), R.layout.dialog_edittext_yes_no, null);
        bindViews(view);

        final String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String positiveText = getArguments().getString("positiveText");
        String negativeText = getArguments().getString("negativeText");
        // These are the defaults used when the builder never set a key: cancelable true, no text
        // field, and plain text input.
        boolean cancelable = getArguments().getBoolean("cancelable", true);
        final boolean isEditTextEnabled = getArguments().getBoolean("enableEditText", false);
        int editTextInputType = getArguments().getInt("editTextInputType", InputType.TYPE_CLASS_TEXT);
        final String emptyErrorText = getArguments().getString("emptyErrorText");

        // The title view is made visible only when a non-empty title was given; otherwise it keeps
        // the state set in the layout.
        if (!TextUtils.isEmpty(title)) {
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(title);
        }

        mTxtMessage.setText(message);
        // Labels are upper-cased with the default locale and fall back to the yes/no string
        // resources; for example, a positive text of "Delete" is shown as "DELETE".
        mBtnYes.setText(positiveText != null ? positiveText.toUpperCase(Locale.getDefault())
                : getString(R.string.action_yes).toUpperCase(Locale.getDefault()));
        mBtnNo.setText(negativeText != null ? negativeText.toUpperCase(Locale.getDefault())
                : getString(R.string.action_no).toUpperCase(Locale.getDefault()));

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation applies only when the field is shown and an error text was set. Input
                // of three spaces trims to empty, so the error appears on the field and the dialog
                // stays open. Without an error text, even empty input is accepted.
                if (isEditTextEnabled && !TextUtils.isEmpty(emptyErrorText) &&
                        TextUtils.isEmpty(getEditTextText().trim())) {
                    mEditText.setError(emptyErrorText);
                } else {
                    // The keyboard is hidden before dismissing, while the field is still attached
                    // to the dialog window whose token is used.
                    hideKeyboard();
                    dismiss();
                    if (mSelsatecYesNoDialogOnClickListener != null) {
                        mSelsatecYesNoDialogOnClickListener.onClickYes(SelsatecYesNoDialog.this);
                    }
                }
            }
        });

        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button does no validation and leaves the keyboard as it is.
                dismiss();
                if (mSelsatecYesNoDialogOnClickListener != null) {
                    mSelsatecYesNoDialogOnClickListener.onClickNo(SelsatecYesNoDialog.this);
                }
            }
        });

        mEditText.setVisibility(isEditTextEnabled ? View.VISIBLE : View.GONE);
        mEditText.setInputType(editTextInputType);

        setCancelable(cancelable);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
                .setView(view);

        return alertBuilder.create();
    }

    /**
     * Showing the keyboard needs the dialog's window, which exists once onCreateDialog has run;
     * the soft input mode is set to visible rather than focusing the field directly.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments().getBoolean("enableEditText", false)) {
            showKeyboard();
        }
    }

    public void setSelsatecYesNoDialogOnClickListener(@Nullable SelsatecYesNoDialogOnClickListener selsatecYesNoDialogOnClickListener) {
        mSelsatecYesNoDialogOnClickListener = selsatecYesNoDialogOnClickListener;
    }

    /**
     * Reads the field's current text; the field reference stays set after dismiss, so the yes/no
     * callbacks can call this.
     */
    public String getEditTextText() {
        return mEditText.getText().toString();
    }

    private void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void showKeyboard() {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public interface SelsatecYesNoDialogOnClickListener {
        void onClickYes(SelsatecYesNoDialog dialog);
        void onClickNo(SelsatecYesNoDialog dialog);
    }

    /**
     * Each Builder creates its dialog when constructed, so setOnClickListener applies directly to
     * that instance. The other setters only fill the Bundle that build() attaches as arguments.
     */
    public static class Builder {
        private final Bundle args = new Bundle();
        private final SelsatecYesNoDialog dialog = new SelsatecYesNoDialog();

        public Builder setTitle(@NonNull String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setMessage(@NonNull String message) {
            args.putString("message", message);
            return this;
        }

        public Builder setPositiveText(@NonNull String positiveText) {
            args.putString("positiveText", positiveText);
            return this;
        }

        public Builder setNegativeText(@NonNull String negativeText) {
            args.putString("negativeText", negativeText);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean("cancelable", cancelable);
            return this;
        }

        /**
         * Turns on the text field and sets its input type in one step, for example
         * InputType.TYPE_CLASS_NUMBER for numeric entry; without this call the field is hidden.
         */
        public Builder addEditText(int inputType) {
            args.putBoolean("enableEditText", true);
            args.putInt("editTextInputType", inputType);
            return this;
        }

        public Builder setEmptyErrorText(@NonNull String emptyErrorText) {
            args.putString("emptyErrorText", emptyErrorText);
            return this;
        }

        /**
         * Unlike the other settings, the listener is not put in the Bundle, so it is not part of
         * the saved arguments.
         */
        public Builder setOnClickListener(@Nullable final SelsatecYesNoDialogOnClickListener selsatecYesNoDialogOnClickListener) {
            dialog.setSelsatecYesNoDialogOnClickListener(selsatecYesNoDialogOnClickListener);
            return this;
        }

        public SelsatecYesNoDialog build() {
            dialog.setArguments(args);
            return dialog;
        }
    }
}
