/*
 * Stand-in for the TimePickerDialog library (not served): a date (Type.YEAR_MONTH_DAY) or date and
 * time (Type.ALL) picker dialog on the platform DatePicker/TimePicker. The builder is the renamed
 * nested class a. Wheel labels, colours and text size have no counterpart on the platform pickers.
 */
package com.jzxiang.pickerview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.jzxiang.pickerview.data.Type;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private com.jzxiang.pickerview.b.a callBack;
    private String cancelText;
    private String sureText;
    private String title;
    private long minMillis;
    private long maxMillis;
    private long currentMillis = System.currentTimeMillis();
    private Type type = Type.ALL;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillis);
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.setCalendarViewShown(false);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        if (minMillis > 0) {
            datePicker.setMinDate(minMillis);
        }
        if (maxMillis > 0) {
            datePicker.setMaxDate(maxMillis);
        }
        panel.addView(datePicker);
        final TimePicker timePicker = type == Type.ALL ? new TimePicker(getActivity()) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            panel.addView(timePicker);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(panel)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (timePicker != null) {
                            picked.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            picked.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        if (callBack != null) {
                            callBack.a(TimePickerDialog.this, picked.getTimeInMillis());
                        }
                    }
                })
                .create();
    }

    /** Builder */
    public static class a {
        private final TimePickerDialog dialog = new TimePickerDialog();

        /** setCallBack */
        public a a(com.jzxiang.pickerview.b.a callBack) {
            dialog.callBack = callBack;
            return this;
        }

        /** setCancelStringId */
        public a a(String text) {
            dialog.cancelText = text;
            return this;
        }

        /** setSureStringId */
        public a b(String text) {
            dialog.sureText = text;
            return this;
        }

        /** setTitleStringId */
        public a c(String text) {
            dialog.title = text;
            return this;
        }

        /** setYearText */
        public a d(String text) {
            return this;
        }

        /** setMonthText */
        public a e(String text) {
            return this;
        }

        /** setDayText */
        public a f(String text) {
            return this;
        }

        /** setHourText */
        public a g(String text) {
            return this;
        }

        /** setMinuteText */
        public a h(String text) {
            return this;
        }

        /** setCyclic */
        public a a(boolean cyclic) {
            return this;
        }

        /** setMinMillseconds */
        public a a(long millis) {
            dialog.minMillis = millis;
            return this;
        }

        /** setMaxMillseconds */
        public a b(long millis) {
            dialog.maxMillis = millis;
            return this;
        }

        /** setCurrentMillseconds */
        public a c(long millis) {
            dialog.currentMillis = millis;
            return this;
        }

        /** setThemeColor */
        public a a(int color) {
            return this;
        }

        /** setType */
        public a a(Type type) {
            dialog.type = type;
            return this;
        }

        /** setWheelItemTextNormalColor */
        public a c(int color) {
            return this;
        }

        /** setWheelItemTextSelectorColor */
        public a d(int color) {
            return this;
        }

        /** setWheelItemTextSize */
        public a e(int size) {
            return this;
        }

        /** build */
        public TimePickerDialog a() {
            return dialog;
        }
    }
}
