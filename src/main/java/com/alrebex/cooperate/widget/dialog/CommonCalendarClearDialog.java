package com.alrebex.cooperate.widget.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picker opened on today. Picking a date reports it as "yyyy-MM-dd"; the clear button
 * reports that the date was cleared.
 */
public class CommonCalendarClearDialog extends DialogFragment {

    private DateClearListener listener;
    private boolean clearable = true;

    public void setDateClearListener(DateClearListener listener) {
        this.listener = listener;
    }

    void setClearable(boolean clearable) {
        this.clearable = clearable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (e.g. on rotation) the picker has lost its listener and its
        // clear setting, so it closes instead of showing; the user opens it again.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onDateSelected(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (clearable) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "清除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (listener != null) {
                        listener.onClear();
                        listener.onDateCleared();
                    }
                }
            });
        }
        return dialog;
    }

    public abstract static class DateClearListener {
        public abstract void onDateSelected(String date);

        public void onClear() {
        }

        public void onDateCleared() {
        }
    }
}
