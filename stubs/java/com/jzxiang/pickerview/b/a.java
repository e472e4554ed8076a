/* Stand-in for the TimePickerDialog library (not served): the date-set listener (renamed); a = onDateSet. */
package com.jzxiang.pickerview.b;

import com.jzxiang.pickerview.TimePickerDialog;

public interface a {
    void a(TimePickerDialog timePickerDialog, long millseconds);
}
