/*
 * Holds static string checks and conversions: null-safe emptiness tests, lenient int parsing,
 * regex checks for phone, email, URL and password text, an 18-character id check with date and
 * check digit, and a day comparison. Every check returns false on null rather than throwing.
 */
package com.alrebex.cooperate.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks and conversions.
 */
public class StringUtils {
    /**
     * MOBILE matches 11 digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://\\S+$", Pattern.CASE_INSENSITIVE);
    /**
     * ID_CARD matches 17 digits plus a final digit or X, in either case.
     */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{17}[\\dXx]$");
    /** at least 8 characters with a letter, a digit and a symbol */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)(?=.*[^A-Za-z\\d\\s]).{8,}$");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        // A string of only spaces counts as blank but not as empty.
        return s == null || s.trim().length() == 0;
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * An empty or null text becomes one space, so a text view keeps its height.
     */
    public static String emptyToSpace(String s) {
        return TextUtils.isEmpty(s) ? " " : s;
    }

    public static String formatCount(String label, long count) {
        // For example, "Tasks" and 3 give "Tasks(3)".
        return label + "(" + count + ")";
    }

    public static int toInt(String s, int defaultValue) {
        try {
            // Surrounding spaces are allowed, so " 42 " gives 42. A null string, "4.2" or a value
            // past the int range gives defaultValue.
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String removeNonDigits(String s) {
        // For example, "a1-2b3" gives "123"; a null string gives "".
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    public static boolean isMobilePhone(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean isMobileNo(String s) {
        return isMobilePhone(s);
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    public static boolean isUrl(String s) {
        return s != null && URL.matcher(s.trim()).matches();
    }

    public static boolean isPasswordWithSymbols(String s) {
        // PASSWORD treats any character that is not a letter, digit or whitespace as a symbol. The
        // text is not trimmed, so spaces count toward the 8 characters.
        return s != null && PASSWORD.matcher(s).matches();
    }

    /**
     * An 18-character resident id: birth date valid and check digit right (ISO 7064 mod 11-2).
     */
    public static boolean isIdCardStrict(String s) {
        if (s == null || !ID_CARD.matcher(s.trim()).matches()) {
            return false;
        }
        // Upper-casing turns a final x into X, so the last character can be compared with the
        // check table.
        String id = s.trim().toUpperCase(Locale.US);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects an impossible month or day in characters 6 to 13 instead of
        // rolling it over.
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // The remainder 0 to 10 indexes the check table: remainder 0 expects 1, 2 expects X, and
        // 10 expects 2.
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /**
     * Compares the days (yyyy-MM-dd, any time part ignored) of two texts: -1, 0 or 1; 0 also when
     * either does not parse.
     */
    public static int compareDates(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // A null argument raises an exception inside the try, so the method returns 0.
            int result = format.parse(date1).compareTo(format.parse(date2));
            return result < 0 ? -1 : (result > 0 ? 1 : 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
