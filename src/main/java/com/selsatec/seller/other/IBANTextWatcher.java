package com.selsatec.seller.other;

import android.text.Editable;

/**
 * Groups the IBAN in blocks of four separated by spaces, e.g. "NL91ABNA0417164300" becomes
 * "NL91 ABNA 0417 1643 00". Readers strip the spaces again.
 */
public class IBANTextWatcher extends SimpleTextWatcher {

    private boolean mFormatting;

    @Override
    public void afterTextChanged(Editable s) {
        if (mFormatting) {
            return;
        }
        String compact = s.toString().replace(" ", "");
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < compact.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                formatted.append(' ');
            }
            formatted.append(compact.charAt(i));
        }
        if (!formatted.toString().equals(s.toString())) {
            mFormatting = true;
            s.replace(0, s.length(), formatted);
            mFormatting = false;
        }
    }
}
