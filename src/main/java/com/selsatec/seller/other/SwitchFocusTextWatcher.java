package com.selsatec.seller.other;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.widget.EditText;

/**
 * Moves focus to the next field as soon as one character has been typed.
 */
public class SwitchFocusTextWatcher extends SimpleTextWatcher {

    private final EditText mNextEditText;

    public SwitchFocusTextWatcher(@NonNull EditText nextEditText) {
        mNextEditText = nextEditText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 1) {
            mNextEditText.requestFocus();
        }
    }
}
