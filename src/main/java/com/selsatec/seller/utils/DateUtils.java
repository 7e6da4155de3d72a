package com.selsatec.seller.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final String BIRTH_DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_HOUR_MIN_FORMAT = "h:mm a";
    private static final String TIME_MIN_SEC_FORMAT = "mm:ss";
    private static final String DATE_FORMAT_SHORT = "dd MMMM";
    private static final String DATE_FORMAT_LONG = "dd MMM, yyyy";
    private static final String DATE_AND_TIME_FORMAT = "dd MMM. HH:mm";

    /**
     * Determines if the given date is set for today
     *
     * @param date the date to evaluate
     * @return true if the date is today, false otherwise
     */
    public static boolean isDateToday(Date date) {
        // Compares day, month and year in the default time zone, so any time of day on today's
        // date matches.
        Calendar today = Calendar.getInstance();
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);

        return today.get(Calendar.DAY_OF_MONTH) == calendarDate.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == calendarDate.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == calendarDate.get(Calendar.YEAR);
    }

    /**
     * Determines if the given date is set for tomorrow
     *
     * @param date the date to evaluate
     * @return true if the date is tomorrow, false otherwise
     */
    public static boolean isDateTomorrow(Date date) {
        Calendar tomorrow = Calendar.getInstance();
        // Adding to DAY_OF_YEAR carries into month and year, so the last day of a year compares
        // against the first day of the next.
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        Calendar compareDate = Calendar.getInstance();
        compareDate.setTime(date);

        return tomorrow.get(Calendar.DAY_OF_MONTH) == compareDate.get(Calendar.DAY_OF_MONTH) &&
                tomorrow.get(Calendar.MONTH) == compareDate.get(Calendar.MONTH) &&
                tomorrow.get(Calendar.YEAR) == compareDate.get(Calendar.YEAR);
    }

    /**
     * Format time from milliseconds to minutes and seconds
     *
     * @param millis the time in milliseconds
     * @return time formatted as "mm:ss"
     */
    public static String formatTimeMinutesSeconds(long millis) {
        // A new formatter is built on each call because SimpleDateFormat instances are not
        // thread-safe. The value is formatted in UTC so no zone offset is added, and minutes
        // wrap at 60: 3,725,000 ms (62 min 5 s) gives "02:05".
        SimpleDateFormat dt = new SimpleDateFormat(TIME_MIN_SEC_FORMAT, Locale.getDefault());
        dt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dt.format(new Date(millis));
    }

    /**
     * Format time from milliseconds to hours and minutes
     *
     * @param millis the time in milliseconds
     * @return time formatted as "h:mm a"
     */
    public static String formatTimeHoursMinutes(long millis) {
        SimpleDateFormat dt = new SimpleDateFormat(TIME_HOUR_MIN_FORMAT, Locale.getDefault());
        // The AM/PM marker comes from the default locale. Lower-casing turns output such as "3:05
        // PM" into "3:05 pm".
        return dt.format(new Date(millis)).toLowerCase();
    }

    /**
     * Format date to short format
     *
     * @param date the date
     * @return date formatted as "dd MMMM"
     */
    public static String formatDateShort(Date date) {
        SimpleDateFormat dt = new SimpleDateFormat(DATE_FORMAT_SHORT, Locale.getDefault());
        return dt.format(date);
    }

    /**
     * Format date to long format
     *
     * @param date the date
     * @return date formatted as "dd MMM, yyyy"
     */
    public static String formatDateLong(Date date) {
        SimpleDateFormat dt = new SimpleDateFormat(DATE_FORMAT_LONG, Locale.getDefault());
        return dt.format(date);
    }

    /**
     * Format date and time
     *
     * @param date the date and time
     * @return date and time formatted as "dd MMM. HH:mm"
     */
    public static String formatDateAndTime(Date date) {
        SimpleDateFormat dt = new SimpleDateFormat(DATE_AND_TIME_FORMAT, Locale.getDefault());
        return dt.format(date);
    }

    public static String formatBirthDate(Date date) {
        SimpleDateFormat dt = new SimpleDateFormat(BIRTH_DATE_FORMAT, Locale.getDefault());
        return dt.format(date);
    }

    /**
     * Parsing is lenient by default, so an out-of-range day or month rolls over into a later date
     * instead of failing. Text after a valid date is ignored. A ParseException is thrown only when
     * the start of the string is not a date.
     */
    public static Date parseBirthDate(String dateString) throws ParseException {
        SimpleDateFormat dt = new SimpleDateFormat(BIRTH_DATE_FORMAT, Locale.getDefault());
        return dt.parse(dateString);

    }
}
