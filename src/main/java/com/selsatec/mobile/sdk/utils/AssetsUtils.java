/*
 * Loads a whole asset file into memory and returns it as text.
 */
package com.selsatec.mobile.sdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * Reads a UTF-8 text asset; null when it cannot be read.
     */
    @Nullable
    public static String loadJSONFromAsset(@NonNull Context context, @NonNull String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            FileUtils.copy(inputStream, outputStream);
            // The whole asset is decoded only after copying ends, so a multibyte character is
            // never split across reads.
            return outputStream.toString("UTF-8");
        } catch (IOException e) {
            // The stack trace is printed and null returned; callers get no exception.
            e.printStackTrace();
            return null;
        }
    }
}
