/*
 * Stand-in for the Android-PickerView library (not served): the app uses only its picker type
 * (the dialog itself is shown by the app's DatePickerUtil).
 */
package com.common.pickview.pickerview;

public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }
}
