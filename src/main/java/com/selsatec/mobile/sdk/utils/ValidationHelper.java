package com.selsatec.mobile.sdk.utils;

import android.support.annotation.Nullable;

public class ValidationHelper {

    /**
     * True when the text, ignoring surrounding blanks, has more than minCharacters characters; so
     * 0 means "not empty".
     */
    public static boolean containsMinCharacters(@Nullable String text, int minCharacters) {
        return text != null && text.trim().length() > minCharacters;
    }
}
