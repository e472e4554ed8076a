/*
 * Opens the platform DatePickerDialog on today's date and, when the user confirms, formats the
 * chosen day with the caller's pattern. The result goes to DateSelectListener. The type argument
 * is accepted for callers that pass a picker type.
 */
package com.alrebex.cooperate.util.date;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.common.pickview.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Lets the user pick a day (starting on today) and hands it back formatted with the given
 * pattern. Only day picking (TimePickerView.Type.YEAR_MONTH_DAY) is asked for by the app.
 */
public class DatePickerUtil {

    public interface DateSelectListener {
        void onDateSelected(String date);
    }

    public static void show(Context context, TimePickerView.Type type, final String pattern,
                            final DateSelectListener listener) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A fresh Calendar keeps the current time of day, so a pattern with hours or
                // minutes shows the moment of picking.
                Calendar picked = Calendar.getInstance();
                // The month from the dialog is passed straight through, since Calendar.set also
                // counts months from 0.
                picked.set(year, month, dayOfMonth);
                listener.onDateSelected(new SimpleDateFormat(pattern, Locale.CHINA).format(picked.getTime()));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showDatePicker(Context context, TimePickerView.Type type, String pattern,
                                      DateSelectListener listener) {
        show(context, type, pattern, listener);
    }
}
