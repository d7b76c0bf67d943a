/*
 * Shows a DatePickerDialog that opens on a date the caller sets, or today if none is set, with
 * optional minimum and maximum dates. Callers must set the listener, calendar and bounds before
 * the dialog is created, because onCreateDialog reads them only once.
 */
package com.elvedex.jobzellapp.app_helper.ui_helper;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.elvedex.jobzellapp.util.others.DateUtil;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private DatePickerDialog.OnDateSetListener datePickerListener;
    private Calendar calendar;
    private long maxDate;
    private long minDate;
    private DatePickerDialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if(calendar == null)
            calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The picked date goes straight to datePickerListener, not to this fragment's onDateSet.
        dialog = new DatePickerDialog(getActivity(), datePickerListener, year, month, day);
        // Zero means no bound, so the epoch instant itself can't be used as a limit.
        if(minDate != 0)
            dialog.getDatePicker().setMinDate(minDate);
        if(maxDate != 0)
            dialog.getDatePicker().setMaxDate(maxDate);

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

    }

    // region Getters & Setters
    public DatePickerDialog.OnDateSetListener getDatePickerListener() {
        return datePickerListener;
    }

    public void setDatePickerListener(DatePickerDialog.OnDateSetListener datePickerListener) {
        this.datePickerListener = datePickerListener;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * Parses the text with the given format through DateUtil and stores it as epoch milliseconds,
     * the same as the long overload.
     */
    public void setMaxDate(String maxDate, String format) {
        this.maxDate = DateUtil.convertToCalendar(maxDate, format).getTimeInMillis();
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setMinDate(String minDate, String format) {
        this.minDate = DateUtil.convertToCalendar(minDate, format).getTimeInMillis();
    }
    // endregion
}
