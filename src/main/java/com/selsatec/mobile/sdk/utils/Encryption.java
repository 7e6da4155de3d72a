package com.selsatec.mobile.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of short texts (tokens) kept at rest. The key is generated once per install
 * and kept in the SDK's private preferences; each value carries its own random IV.
 */
public class Encryption {

    private static final String PREFS_NAME = "com.selsatec.mobile.sdk.encryption";
    private static final String PREF_KEY = "key";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int KEY_LENGTH = 16;
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private static Encryption sDefault;

    private final SecretKeySpec mKey;
    private final SecureRandom mRandom = new SecureRandom();

    private Encryption(@NonNull byte[] key) {
        mKey = new SecretKeySpec(key, "AES");
    }

    /**
     * Sets up the default instance. Until then, and below API 19 (no GCM), getDefault returns null
     * and values are stored in plain text.
     */
    public static synchronized void init(@NonNull Context context) {
        if (sDefault == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String storedKey = preferences.getString(PREF_KEY, null);
            byte[] key;
            if (storedKey == null) {
                key = new byte[KEY_LENGTH];
                new SecureRandom().nextBytes(key);
                preferences.edit().putString(PREF_KEY, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
            } else {
                key = Base64.decode(storedKey, Base64.NO_WRAP);
            }
            sDefault = new Encryption(key);
        }
    }

    @Nullable
    public static synchronized Encryption getDefault() {
        return sDefault;
    }

    /**
     * Returns Base64 of IV + ciphertext, or null on failure.
     */
    @Nullable
    public String encryptOrNull(@NonNull String data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            mRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] output = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, output, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, output, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(output, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Returns null for anything this instance did not encrypt, plain text included.
     */
    @Nullable
    public String decryptOrNull(@NonNull String data) {
        try {
            byte[] input = Base64.decode(data, Base64.NO_WRAP);
            if (input.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, mKey, new GCMParameterSpec(TAG_BITS, input, 0, IV_LENGTH));
            return new String(cipher.doFinal(input, IV_LENGTH, input.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
