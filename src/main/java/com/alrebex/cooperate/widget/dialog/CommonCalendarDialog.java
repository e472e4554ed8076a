/*
 * Wraps CommonCalendarClearDialog with the clear button turned off and relays each picked date to
 * its own DateSelectListener.
 */
package com.alrebex.cooperate.widget.dialog;

import android.app.FragmentManager;

/**
 * Date picker without the clear button; the picked date comes as "yyyy-MM-dd".
 */
public class CommonCalendarDialog {

    private final FragmentManager fragmentManager;
    private DateSelectListener listener;

    public CommonCalendarDialog(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        CommonCalendarClearDialog dialog = new CommonCalendarClearDialog();
        dialog.setClearable(false);
        // The listener field is read when a date is picked, so a listener set after showDialog is
        // still used.
        dialog.setDateClearListener(new CommonCalendarClearDialog.DateClearListener() {
            @Override
            public void onDateSelected(String date) {
                if (listener != null) {
                    listener.onDateSelected(date);
                }
            }
        });
        // Each call shows a new fragment under the same tag.
        dialog.show(fragmentManager, "CommonCalendarDialog");
    }

    public interface DateSelectListener {
        void onDateSelected(String date);
    }
}
