/* Stand-in for the TimePickerDialog library (not served): the date-set listener under its own name. */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener extends com.jzxiang.pickerview.b.a {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);

    @Override
    default void a(TimePickerDialog timePickerDialog, long millseconds) {
        onDateSet(timePickerDialog, millseconds);
    }
}
