/*
 * Turns incoming SMS broadcasts into four-digit codes: the first PDU is decoded, the body must
 * start with the given prefix, and the four characters from the first digit onward must all be
 * digits before onSmsReceived gets them as a string. Anything else is dropped silently.
 */
package com.selsatec.seller.sdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.SmsMessage;
import android.text.TextUtils;

public abstract class SmsBroadcastReceiver extends BroadcastReceiver {

    private final String mPattern;

    /**
     * Constructor
     *
     * @param pattern The prefix the message body must start with.
     */
    public SmsBroadcastReceiver(@NonNull String pattern) {
        mPattern = pattern;
    }

    /**
     * Called when the SMS message is received.
     *
     * @param context The context
     * @param intent  The intent containing the sms information.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final SmsMessage message = getMessage(intent.getExtras());

        if (message != null) {
            final String body = message.getMessageBody();

            if (!TextUtils.isEmpty(body) && body.startsWith(mPattern)) {

                // Skip to the first digit; the code is the four digits starting there.
                int code = 0;

                // The scan starts at index zero, so digits inside the prefix count too; for "ABC:
                // 1234 end" it stops at index 5, and with no digit at all it stops at
                // body.length().
                while (code < body.length() && !Character.isDigit(body.charAt(code))) {
                    code++;
                }

                // Four characters must remain: for "ABC: 12" the check is 5 <= 3, which fails, so
                // nothing is reported; the no-digit case fails here as well.
                if (code <= body.length() - 4) {
                    final String stringCode = body.substring(code, code + 4);

                    // Only the first character is known to be a digit, so "12a4" is rejected here.
                    if (Character.isDigit(stringCode.charAt(0)) &&
                            Character.isDigit(stringCode.charAt(1)) &&
                            Character.isDigit(stringCode.charAt(2)) &&
                            Character.isDigit(stringCode.charAt(3))) {
                        onSmsReceived(stringCode);
                    }
                }
            }
        }
    }

    public abstract void onSmsReceived(String code);

    @SuppressWarnings("deprecation")
    private static SmsMessage getMessage(Bundle bundle) {
        SmsMessage message = null;
        final Object[] pdus = (Object[]) bundle.get("pdus");
        final String fmt = bundle.getString("format");

        if (null != pdus) {
            // From Android M the "format" extra is passed along; older versions use the deprecated
            // one-argument overload, which the warning suppression covers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                message = SmsMessage.createFromPdu((byte[]) pdus[0], fmt);
            } else {
                message = SmsMessage.createFromPdu((byte[]) pdus[0]);
            }
        }

        return message;
    }
}
