/*
 * Two static string tests used on locale and operator codes. Both return false for null or empty
 * input before looking at any character, so callers need no null check of their own.
 */
package app.background.util;

import android.text.TextUtils;

/**
 * Checks for the locale codes and operator codes that go into a log.
 */
public class TextChecks {

    /**
     * True for a non-empty string of ASCII letters only, such as "JP" or "USD".
     */
    public static boolean isAlphabetic(String value) {
        return !TextUtils.isEmpty(value) && value.matches("[a-zA-Z]+");
    }

    /**
     * True when the string starts with a digit, as an operator code (MCC and MNC) does.
     */
    public static boolean hasNumericPrefix(String value) {
        return !TextUtils.isEmpty(value) && Character.isDigit(value.charAt(0));
    }
}
