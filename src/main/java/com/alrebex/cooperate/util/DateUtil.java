/*
 * Thin static wrappers around date.DateUtils. Both parse methods call DateUtils.parse. Each
 * formatter passes DateUtils.format either the DATE or DATE_TIME constant or a literal pattern.
 * The getYear, getMonth, getDay and the *String methods are aliases of the three format methods,
 * so a pattern change belongs there.
 */
package com.alrebex.cooperate.util;

import com.alrebex.cooperate.util.date.DateUtils;

import java.util.Date;

/**
 * Date texts for display and for file names; parsing and formatting hand on to date.DateUtils.
 */
public class DateUtil {

    public static Date parse(String text) {
        return DateUtils.parse(text);
    }

    public static Date parseDate(String text) {
        return DateUtils.parse(text);
    }

    public static String getCurrentTime() {
        return DateUtils.getCurrentTime();
    }

    public static String getCurrentDate() {
        return DateUtils.today();
    }

    public static String formatDate(Date date) {
        return DateUtils.format(date, DateUtils.DATE);
    }

    public static String formatDateTime(Date date) {
        return DateUtils.format(date, DateUtils.DATE_TIME);
    }

    public static String formatTime(Date date) {
        // Like formatDateTime's purpose, but with a literal pattern that stops at minutes.
        return DateUtils.format(date, "yyyy-MM-dd HH:mm");
    }

    /** A file-name stamp, yyyyMMddHHmmss. */
    public static String format(Date date) {
        // Fixed-width fields run from largest to smallest, so these stamps sort in time order as
        // plain text.
        return DateUtils.format(date, "yyyyMMddHHmmss");
    }

    public static String formatYear(Date date) {
        return DateUtils.format(date, "yyyy");
    }

    public static String formatMonth(Date date) {
        // Zero-padded to two digits, so March gives "03"; formatDay pads the same way.
        return DateUtils.format(date, "MM");
    }

    public static String formatDay(Date date) {
        return DateUtils.format(date, "dd");
    }

    /**
     * Alias of formatYear; getMonth and getDay likewise go to formatMonth and formatDay.
     */
    public static String getYear(Date date) {
        return formatYear(date);
    }

    public static String getMonth(Date date) {
        return formatMonth(date);
    }

    public static String getDay(Date date) {
        return formatDay(date);
    }

    public static String getYearString(Date date) {
        return formatYear(date);
    }

    public static String getMonthString(Date date) {
        return formatMonth(date);
    }

    public static String getDayString(Date date) {
        return formatDay(date);
    }
}
