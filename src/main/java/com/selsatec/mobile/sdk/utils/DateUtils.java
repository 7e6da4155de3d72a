/*
 * Static helpers that turn Date values and millisecond counts into display strings and parse
 * yyyy-MM-dd birth dates. Every formatter is created inside the call that uses it, so no
 * SimpleDateFormat instance is shared between calls. Formatting uses the device's default locale,
 * and the day checks use the default time zone.
 */
package com.selsatec.mobile.sdk.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    private static final String DATE_FORMAT_SHORT = "dd MMMM";
    private static final String DATE_FORMAT_LONG = "dd MMM, yyyy";
    private static final String DATE_AND_TIME_FORMAT = "dd MMM. HH:mm";
    private static final String BIRTH_DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_MIN_SEC_FORMAT = "mm:ss";
    private static final String TIME_HOUR_MIN_FORMAT = "h:mm a";

    /**
     * Returns true when day of month, month and year match the current date in the default time
     * zone; the time of day is ignored.
     */
    public static boolean isDateToday(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar compareWith = Calendar.getInstance();
        compareWith.setTime(date);
        return now.get(Calendar.DAY_OF_MONTH) == compareWith.get(Calendar.DAY_OF_MONTH) &&
                now.get(Calendar.MONTH) == compareWith.get(Calendar.MONTH) &&
                now.get(Calendar.YEAR) == compareWith.get(Calendar.YEAR);
    }

    /**
     * Adding to DAY_OF_YEAR rolls over month and year boundaries, so on December 31 a date of
     * January 1 in the next year counts as tomorrow.
     */
    public static boolean isDateTomorrow(Date date) {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.DAY_OF_YEAR, 1);
        Calendar compareWith = Calendar.getInstance();
        compareWith.setTime(date);
        return now.get(Calendar.DAY_OF_MONTH) == compareWith.get(Calendar.DAY_OF_MONTH) &&
                now.get(Calendar.MONTH) == compareWith.get(Calendar.MONTH) &&
                now.get(Calendar.YEAR) == compareWith.get(Calendar.YEAR);
    }

    /**
     * Treats the value as a duration in milliseconds. UTC keeps a zone offset out of the result,
     * so 125000 ms gives "02:05". The mm field only shows minutes within the hour, so 3725000 ms
     * also gives "02:05".
     */
    public static String formatTimeMinutesSeconds(long time) {
        DateFormat format = new SimpleDateFormat(TIME_MIN_SEC_FORMAT, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    /**
     * Uses the default time zone, and lowercases the result so the am/pm marker reads, for
     * example, "3:07 pm".
     */
    public static String formatTimeHoursMinutes(long time) {
        DateFormat format = new SimpleDateFormat(TIME_HOUR_MIN_FORMAT, Locale.getDefault());
        return format.format(new Date(time)).toLowerCase();
    }

    public static String formatDateShort(Date date) {
        return new SimpleDateFormat(DATE_FORMAT_SHORT, Locale.getDefault()).format(date);
    }

    public static String formatDateLong(Date date) {
        return new SimpleDateFormat(DATE_FORMAT_LONG, Locale.getDefault()).format(date);
    }

    public static String formatDateAndTime(Date date) {
        return new SimpleDateFormat(DATE_AND_TIME_FORMAT, Locale.getDefault()).format(date);
    }

    public static String formatBirthDate(Date date) {
        return new SimpleDateFormat(BIRTH_DATE_FORMAT, Locale.getDefault()).format(date);
    }

    /**
     * Throws ParseException when the text does not start with a date in yyyy-MM-dd form; the
     * result is midnight in the default time zone.
     */
    public static Date parseBirthDate(String date) throws ParseException {
        return new SimpleDateFormat(BIRTH_DATE_FORMAT, Locale.getDefault()).parse(date);
    }
}
