package com.selsatec.seller.other;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Attach to the current EditText. Backspace in it while it is empty moves editing back to the
 * previous field.
 */
public class SwitchFocusOnDeleteKeyListener implements View.OnKeyListener {

    private EditText mCurrentEditText;
    private EditText mPreviousEditText;

    public SwitchFocusOnDeleteKeyListener(@NonNull() EditText currentEditText, @NonNull() EditText previousEditText) {
        mCurrentEditText = currentEditText;
        mPreviousEditText = previousEditText;
    }

    // For delete keypress, if current view has focus and its EditText is empty, then delete the
    // last character of the previous EditText (if any) and set focus to it.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        boolean handled = false;

        // Only ACTION_DOWN counts, so one press acts once and not again on key up.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                && mCurrentEditText.hasFocus() && mCurrentEditText.getText().length() == 0) {

            String previousString = mPreviousEditText.getText().toString();

            if (previousString.length() > 0) {
                mPreviousEditText.setText(previousString.substring(0, previousString.length() - 1));
            }

            mPreviousEditText.requestFocus();
            // The key is consumed even when the previous field was already empty.
            handled = true;
        }

        return handled;
    }

}
