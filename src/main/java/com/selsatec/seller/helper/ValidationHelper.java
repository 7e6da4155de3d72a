package com.selsatec.seller.helper;

import android.support.annotation.Nullable;
import android.util.Patterns;

/**
 * containsMinCharacters(String, int) comes from the SDK's ValidationHelper.
 */
public class ValidationHelper extends com.selsatec.mobile.sdk.utils.ValidationHelper {

    private static final int PASSWORD_MIN_LENGTH = 6;

    public static boolean isEmail(@Nullable String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The rule shown to the user by password_limits: at least six characters.
     */
    public static boolean isPassword(@Nullable String password) {
        return password != null && password.length() >= PASSWORD_MIN_LENGTH;
    }

    /**
     * countryCode is "+" and one to four digits, e.g. "+31". The number is digits only (spaces are
     * ignored), and both together give 8 to 16 digits, which leaves room for a leading trunk 0.
     */
    public static boolean isPhoneNumberValid(@Nullable String countryCode, @Nullable String phoneNumber) {
        return countryCode != null && phoneNumber != null
                && countryCode.matches("\\+\\d{1,4}")
                && (countryCode + phoneNumber.replace(" ", "")).matches("\\+\\d{8,16}");
    }
}
