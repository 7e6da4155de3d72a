/*
 * Builds a yes/no confirmation dialog with an optional text field that can be required to be
 * non-blank before yes is accepted. The nested Builder collects title, message, button texts,
 * cancelability and text-field options into a Bundle and attaches a listener directly to the
 * dialog it creates. onCreateDialog binds the views with ButterKnife, applies those arguments with
 * defaults and wires both buttons, while onActivityCreated requests the keyboard when the text
 * field is enabled. Callers read the typed text through getEditTextText from inside the listener,
 * which receives the dialog itself.
 */
package com.selsatec.seller.fragment.dialog;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;

import java.util.Locale;

public class SelsatecYesNoDialog extends DialogFragment {


    /**
     * Each callback runs after dismiss has been called and gets the dialog, so the caller can read
     * getEditTextText.
     */
    public interface SelsatecYesNoDialogOnClickListener {
        void onClickYes(SelsatecYesNoDialog dialog);
        void onClickNo(SelsatecYesNoDialog dialog);
    }

    @Bind(R.id.dlg_title)
    TextView mTxtTitle;
    @Bind(R.id.dlg_message)
    TextView mTxtMessage;
    @Bind(R.id.dlg_button_yes)
    TextView mBtnYes;
    @Bind(R.id.dlg_button_no)
    TextView mBtnNo;
    @Bind(R.id.dlg_edit)
    EditText mEditText;

    /**
     * Kept only in this field, not in the arguments.
     */
    @Nullable private SelsatecYesNoDialogOnClickListener mSelsatecYesNoDialogOnClickListener;

    public static Builder builder(){
        return new Builder();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogContent = View.inflate(getActivity(), R.layout.dialog_yes_no, null);
        // Must run before the bound view fields are used; they are null until bound.
        ButterKnife.bind(this, dialogContent);

        final String titleText = getArguments().getString("title");
        final String messageText = getArguments().getString("message");
        final String positiveButtonText = getArguments().getString("positiveText");
        final String negativeButtonText = getArguments().getString("negativeText");
        // Defaults when the Builder never set them: cancelable, no text field, and plain text
        // input.
        final boolean isCancelable = getArguments().getBoolean("cancelable", true);
        final boolean isEditTextEnabled = getArguments().getBoolean("enableEditText", false);
        final int editTextInputType = getArguments().getInt("editTextInputType", InputType.TYPE_CLASS_TEXT);
        final String emptyTextError = getArguments().getString("emptyTextError");

        // The title keeps its layout state unless a non-empty title is given, which is then made
        // visible.
        if (!TextUtils.isEmpty(titleText)) {
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitle.setText(titleText);
        }

        mTxtMessage.setText(messageText);
        // Labels are uppercased in the default locale; without a custom text the action_yes and
        // action_no strings are used.
        mBtnYes.setText(positiveButtonText != null ? positiveButtonText.toUpperCase(Locale.getDefault()) : getString(R.string.action_yes).toUpperCase(Locale.getDefault()));
        mBtnNo.setText(negativeButtonText != null ? negativeButtonText.toUpperCase(Locale.getDefault()) : getString(R.string.action_no).toUpperCase(Locale.getDefault()));

        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation applies only when both addEditText and checkEmptyText were used.
                // Whitespace counts as empty: "  " trims to "" and shows the error, leaving the
                // dialog open and the listener uncalled.
                if (isEditTextEnabled && emptyTextError != null && TextUtils.isEmpty(getEditTextText().trim())) {
                    mEditText.setError(emptyTextError);
                } else {
                    // Hidden before dismissing, while the EditText is still attached and its
                    // window token is available.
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
                // The negative button has no validation; it always closes and notifies.
                dismiss();
                if(mSelsatecYesNoDialogOnClickListener != null) {
                    mSelsatecYesNoDialogOnClickListener.onClickNo(SelsatecYesNoDialog.this);
                }
            }
        });

        mEditText.setVisibility(isEditTextEnabled ? View.VISIBLE : View.GONE);
        // Set even when the field is hidden; the default is TYPE_CLASS_TEXT.
        mEditText.setInputType(editTextInputType);

        // DialogFragment.setCancelable governs whether back presses and outside touches close the
        // dialog.
        setCancelable(isCancelable);

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity())
                .setView(dialogContent);

        return alertBuilder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // This is the same flag that shows the field, so the keyboard is requested only when there
        // is something to type into.
        boolean showKeyboardOnOpen = arguments.getBoolean("enableEditText", false);
        if (showKeyboardOnOpen) {
            showKeyboard();
        }
    }

    public void setSelsatecYesNoDialogOnClickListener(@Nullable SelsatecYesNoDialogOnClickListener selsatecYesNoDialogOnClickListener) {
        this.mSelsatecYesNoDialogOnClickListener = selsatecYesNoDialogOnClickListener;
    }

    public String getEditTextText() {
        return mEditText.getText().toString();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void showKeyboard() {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * One Builder holds one dialog instance and one Bundle; repeated build calls return that same
     * instance.
     */
    public static class Builder {
        private final SelsatecYesNoDialog dialog;
        private final Bundle args;

        public Builder() {
            this.args = new Bundle();
            this.dialog = new SelsatecYesNoDialog();
        }

        public Builder setTitle(@NonNull String title){
            args.putString("title", title);
            return this;
        }
        public Builder setMessage(@NonNull String message){
            args.putString("message", message);
            return this;
        }
        public Builder setPositiveText(@NonNull String positiveText){
            args.putString("positiveText", positiveText);
            return this;
        }
        public Builder setNegativeText(@NonNull String negativeText){
            args.putString("negativeText", negativeText);
            return this;
        }
        public Builder setCancelable(boolean cancelable){
            args.putBoolean("cancelable", cancelable);
            return this;
        }
        /**
         * Enabling the field also makes the keyboard open with the dialog; inputType takes
         * InputType constants.
         */
        public Builder addEditText(int inputType){
            args.putBoolean("enableEditText", true);
            args.putInt("editTextInputType", inputType);
            return this;
        }
        /**
         * Takes effect only together with addEditText; errorText is set on the field when yes is
         * pressed with blank input.
         */
        public Builder checkEmptyText(@NonNull String errorText){
            args.putString("emptyTextError", errorText);
            return this;
        }
        public Builder setOnClickListener(@Nullable SelsatecYesNoDialogOnClickListener selsatecYesNoDialogOnClickListener){
            dialog.setSelsatecYesNoDialogOnClickListener(selsatecYesNoDialogOnClickListener);
            return this;
        }
        public SelsatecYesNoDialog build(){
            // Arguments must be attached before the fragment is added, so build is the last step
            // before showing the dialog.
            dialog.setArguments(args);
            return dialog;
        }
    }
}
