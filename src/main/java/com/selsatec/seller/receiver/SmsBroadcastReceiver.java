/*
 * Pulls a four-digit code out of an incoming SMS and hands it to a subclass through onSmsReceived.
 * onReceive decodes the message from the intent extras with getMessage, keeps it only if the body
 * starts with the pattern given at construction, then takes the first four characters from the
 * first digit onward. It reports the code only when all four of those characters are digits.
 */
package com.selsatec.seller.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.telephony.SmsMessage;
import android.text.TextUtils;

public abstract class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Prefix the message body must start with. The match is case-sensitive, and an empty pattern
     * lets every non-empty body through.
     */
    private final String mPattern;

    public SmsBroadcastReceiver(@NonNull String pattern) {
        mPattern = pattern;
    }

    public abstract void onSmsReceived(String code);

    @Override
    public void onReceive(Context context, Intent intent) {
        final SmsMessage message = getMessage(intent.getExtras());
        if (message != null) {
            String messageText = message.getMessageBody();
            // The digit search starts at index 0, not after the pattern, so any digits inside the
            // pattern itself are found first.
            if (!TextUtils.isEmpty(messageText) && messageText.startsWith(mPattern)) {
                int len = messageText.length();

                // find first digit
                int firstNumberIndex = 0;
                while (firstNumberIndex < len && !Character.isDigit(messageText.charAt(firstNumberIndex))) {
                    firstNumberIndex++;
                }

                // When no digit is found, firstNumberIndex equals len, and this test fails. For
                // "Code: 1234", len is 10 and the first digit is at 6, so 6 <= 6 passes and the
                // code is "1234".
                if (firstNumberIndex <= len - 4) {
                    // the code is four digits long
                    String code = messageText.substring(firstNumberIndex, firstNumberIndex + 4);

                    // The scan only guaranteed the first character is a digit. "PIN 12a4" yields
                    // "12a4" and is dropped here.
                    if (Character.isDigit(code.charAt(0))
                            && Character.isDigit(code.charAt(1))
                            && Character.isDigit(code.charAt(2))
                            && Character.isDigit(code.charAt(3))) {
                        onSmsReceived(code);
                    }
                }
            }

        }
    }

    /**
     * Only the first PDU is decoded.
     */
    private static SmsMessage getMessage(Bundle bundle) {
        SmsMessage smsMsg = null;

        // get sms objects
        Object[] pdu = (Object[]) bundle.get("pdus");
        String format = bundle.getString("format");

        if (pdu != null) {
            // From API 23 the format extra, 3gpp or 3gpp2, is passed in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                smsMsg = SmsMessage.createFromPdu((byte[]) pdu[0], format);
            } else {
                smsMsg = SmsMessage.createFromPdu((byte[]) pdu[0]);
            }

        }

        return smsMsg;
    }
}
