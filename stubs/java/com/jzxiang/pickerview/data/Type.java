/* Stand-in for the TimePickerDialog library (not served): which fields the picker offers. */
package com.jzxiang.pickerview.data;

public enum Type {
    ALL,
    YEAR_MONTH_DAY
}
