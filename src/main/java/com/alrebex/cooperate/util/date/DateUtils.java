/*
 * Converts between Date objects, millisecond counts and date text, using the Locale.CHINA
 * formatting rules. Most helpers go through format, parseDate or parse, and failures become "",
 * null or 0 rather than exceptions. A fresh SimpleDateFormat or Calendar is made on each call, so
 * no formatter state is shared between threads.
 */
package com.alrebex.cooperate.util.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts: "yyyy-MM-dd" days, "yyyy-MM-dd HH:mm:ss" times; parse also reads "yyyyMMddHHmmss"
 * server stamps.
 */
public class DateUtils {
    public static final String DATE = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /**
     * The patterns are tried in this order by parse, which accepts a pattern only when it consumes
     * the whole trimmed text.
     */
    private static final String[] PATTERNS = {DATE_TIME, "yyyy-MM-dd HH:mm", "yyyyMMddHHmmss", DATE};

    public static String format(Date date, String pattern) {
        // A null date gives "", so convertFormat returns "" when its text does not parse.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // Unlike parse, this uses lenient parsing and accepts a match on a prefix, so trailing
            // text is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The first of the known patterns that reads the whole text, or null.
     */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Non-lenient parsing rejects out-of-range fields, such as month 13, instead of
            // rolling them into the next year.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text.trim(), position);
            // The position check rejects partial matches: a "yyyy-MM-dd HH:mm:ss" text read as
            // "yyyy-MM-dd" stops after the day and is refused.
            if (date != null && position.getIndex() == text.trim().length()) {
                return date;
            }
        }
        return null;
    }

    /** Milliseconds of the text, 0 when it does not parse. */
    public static long parseTime(String text) {
        Date date = parse(text);
        return date == null ? 0 : date.getTime();
    }

    public static long toMillis(String text) {
        return parseTime(text);
    }

    /** True when both parse and the first is earlier than the second. */
    public static boolean isBefore(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        // If either text fails to parse, the result is false, so false does not mean the first
        // text is later.
        return a != null && b != null && a.before(b);
    }

    public static String convertFormat(String text, String fromPattern, String toPattern) {
        return format(parseDate(text, fromPattern), toPattern);
    }

    public static String formatDate(String text, String fromPattern, String toPattern) {
        return convertFormat(text, fromPattern, toPattern);
    }

    public static String formatDate(long millis) {
        return format(new Date(millis), DATE);
    }

    public static String formatDate(Calendar calendar) {
        return format(calendar.getTime(), DATE);
    }

    /** month counts from 0, as Calendar and DatePickerDialog give it */
    public static String formatDate(int year, int month, int dayOfMonth) {
        // For example, month 0 and day 5 give "-01-05" after a four-digit year.
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
    }

    public static String toDateString(long millis) {
        return formatDate(millis);
    }

    public static String getCurrentTime() {
        return format(new Date(), DATE_TIME);
    }

    public static String now() {
        return getCurrentTime();
    }

    public static String today() {
        return format(new Date(), DATE);
    }

    /** One month before today. */
    public static String defaultStartTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day when the earlier month is shorter, so the 31st after a 30-day
        // month gives the 30th.
        calendar.add(Calendar.MONTH, -1);
        return formatDate(calendar);
    }

    /** The time stamp drawn on photos. */
    public static String getDateText() {
        return format(new Date(), "yyyy-MM-dd HH:mm");
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** Whole days from start to end (negative when end is earlier), counted by calendar day. */
    public static int daysBetween(Date start, Date end) {
        // Midnights are compared in the default time zone, and rounding absorbs a 23- or 25-hour
        // day at a daylight-saving change. For example, 0.958 days rounds to 1.
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (24 * 3600 * 1000.0));
    }

    private static long startOfDay(Date date) {
        // The Calendar uses the default time zone, so the day found depends on the device setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static int getYear(Date date) {
        return field(date, Calendar.YEAR);
    }

    /** counts from 0, as DatePickerDialog takes it */
    public static int getMonth(Date date) {
        return field(date, Calendar.MONTH);
    }

    public static int getDay(Date date) {
        return field(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * Each getter reads one Calendar field in the default time zone.
     */
    private static int field(Date date, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(field);
    }
}
