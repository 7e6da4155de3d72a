/*
 * Wraps the platform DatePickerDialog as a fragment that starts on a given date or today, caps
 * selectable dates at eighteen years before today, and reports the picked day to an optional
 * listener as a Calendar. newInstance(Date) stores the start date in the arguments. onCreateDialog
 * reads it, builds the picker on the context from getContextForDialog and sets the maximum date.
 */
package com.selsatec.seller.fragment.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.view.ContextThemeWrapper;
import android.widget.DatePicker;

import com.selsatec.seller.R;

import java.util.Calendar;
import java.util.Date;

public class SelsatecDatePickerDialog extends DialogFragment {

    /**
     * Argument key for the start date, stored as a Serializable.
     */
    private static final String EXTRA_DATE = "extra_date";

    @Nullable
    private SelsatecDatePickerDialogOnDateSetListener mSelsatecDatePickerDialogOnDateSetListener;

    @NonNull
    public static SelsatecDatePickerDialog newInstance() {
        // Without arguments, onCreateDialog falls back to today's date.
        return new SelsatecDatePickerDialog();
    }

    @NonNull
    public static SelsatecDatePickerDialog newInstance(@NonNull Date date) {
        SelsatecDatePickerDialog selsatecDatePickerDialog = new SelsatecDatePickerDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXTRA_DATE, date);
        selsatecDatePickerDialog.setArguments(arguments);
        return selsatecDatePickerDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker
        final Calendar newCalendar = Calendar.getInstance();
        // getArguments is null when the no-argument newInstance was used, hence the check before
        // reading the date.
        if (getArguments() != null) {
            Date inputDate = (Date) getArguments().getSerializable(EXTRA_DATE);
            if (inputDate != null) {
                newCalendar.setTime(inputDate);
            }
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getContextForDialog(),
                R.style.CW_Seller_DatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (mSelsatecDatePickerDialogOnDateSetListener != null) {
                            // A fresh Calendar keeps the current time of day; only year, month and
                            // day are replaced. The month is zero-based as delivered by the
                            // picker, so January arrives as 0.
                            Calendar newDate = Calendar.getInstance();
                            newDate.set(year, monthOfYear, dayOfMonth);
                            mSelsatecDatePickerDialogOnDateSetListener.onDateSet(newDate);
                        }
                    }
                },
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH)
        );
        Calendar calendarEighteenYearsAgo = Calendar.getInstance();
        calendarEighteenYearsAgo.add(Calendar.YEAR, -18);
        // Any day after today minus eighteen years cannot be picked; subtracting years keeps month
        // and day, so the limit is the same calendar day eighteen years back, computed each time
        // the dialog is created.
        datePickerDialog.getDatePicker().setMaxDate(calendarEighteenYearsAgo.getTimeInMillis());

        return datePickerDialog;
    }

    private Context getContextForDialog() {
        // Samsung devices on API 21 or 22 get the fragment context wrapped in the Holo Light
        // dialog theme; every other device uses the fragment context unchanged.
        return isBrokenSamsungDevice() ?
                new ContextThemeWrapper(getContext(), android.R.style.Theme_Holo_Light_Dialog) :
                getContext();
    }

    /**
     * @return Whether this is a Samsung device running API 21 or 22, which gets the
     * Holo light dialog theme for the picker.
     */
    private boolean isBrokenSamsungDevice() {
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung")
                && Build.VERSION.SDK_INT >= 21
                && Build.VERSION.SDK_INT <= 22);
    }

    /**
     * Receives the picked day as a Calendar whose time-of-day fields come from the moment of
     * picking.
     */
    public interface SelsatecDatePickerDialogOnDateSetListener {
        void onDateSet(Calendar date);
    }

    /**
     * Sets the date listener read in onDateSet; with null, a picked date is not reported.
     */
    public void setSelsatecAlertDialogOnClickListener(@Nullable SelsatecDatePickerDialogOnDateSetListener selsatecDatePickerDialogOnDateSetListener) {
        this.mSelsatecDatePickerDialogOnDateSetListener = selsatecDatePickerDialogOnDateSetListener;
    }
}
