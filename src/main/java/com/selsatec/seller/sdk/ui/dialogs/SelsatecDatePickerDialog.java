/*
 * Shows a themed date picker whose initial date comes from an optional Date argument and otherwise
 * defaults to now. The latest selectable date is the current moment minus 18 years. The chosen
 * year, month and day are packed into a Calendar and handed to the listener set through
 * setSelsatecAlertDialogOnClickListener.
 */
package com.selsatec.seller.sdk.ui.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.selsatec.seller.sdk.R;

import java.util.Calendar;
import java.util.Date;

public class SelsatecDatePickerDialog extends DialogFragment {

    /**
     * Without arguments, getArguments() is null in onCreateDialog, so the picker's initial date is
     * the current date.
     */
    public static SelsatecDatePickerDialog newInstance() {
        SelsatecDatePickerDialog selsatecDatePickerDialog = new SelsatecDatePickerDialog();
        return selsatecDatePickerDialog;
    }

    public static SelsatecDatePickerDialog newInstance(@NonNull Date date) {
        SelsatecDatePickerDialog selsatecDatePickerDialog = new SelsatecDatePickerDialog();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATE, date);
        selsatecDatePickerDialog.setArguments(args);
        return selsatecDatePickerDialog;
    }

    private static final String EXTRA_DATE = "extra_date";
    @Nullable
    private SelsatecDatePickerDialogOnDateSetListener mSelsatecDatePickerDialogOnDateSetListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();

        if (getArguments() != null) {
            Date date = (Date) getArguments().getSerializable(EXTRA_DATE);

            if (date != null) {
                calendar.setTime(date);
            }
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.CW_Mobile_Sdk_DatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year,
                                  int month, int day) {
                if (mSelsatecDatePickerDialogOnDateSetListener != null) {
                    // newDate starts as the current moment, so only year, month and day are
                    // replaced and the time-of-day fields keep the time of the tap. Month is
                    // zero-based as in Calendar, for example 0 for January.
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, month, day);
                    mSelsatecDatePickerDialogOnDateSetListener.onDateSet(newDate);
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Subtracting 18 from the year of the current moment gives the newest selectable instant,
        // and later dates are disabled in the picker. If no listener is set, a chosen date is
        // simply ignored.
        final Calendar minAgeToRegisterDate = Calendar.getInstance();
        minAgeToRegisterDate.add(Calendar.YEAR, -18);
        datePickerDialog.getDatePicker().setMaxDate(minAgeToRegisterDate.getTimeInMillis());

        return datePickerDialog;
    }

    public void setSelsatecAlertDialogOnClickListener(@Nullable SelsatecDatePickerDialogOnDateSetListener selsatecDatePickerDialogOnDateSetListener) {
        mSelsatecDatePickerDialogOnDateSetListener = selsatecDatePickerDialogOnDateSetListener;
    }

    public interface SelsatecDatePickerDialogOnDateSetListener {
        void onDateSet(Calendar calendar);
    }
}
