/*
 * Stateless static helpers. They cover null-tolerant string comparison, splitting, blank checks,
 * literal substring replacement, float parsing and UTF-8 encoding. Cursor readers return null for
 * SQL NULL columns. Other methods save or read logging-schedule values in the default
 * SharedPreferences. No helper depends on another's state; only parseFloatOr calls replaceAll.
 */
package app.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import app.background.util.CommonUtils;
import app.background.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public final class Utils {

    /**
     * Returns false when either value is null, including when both are null.
     */
    public static boolean equalsIgnoreCase(String value1, String value2) {
        try {
            return value1 != null && value2 != null && value1.equalsIgnoreCase(value2);
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Looks up the column by name on each call; returning a boxed value lets SQL NULL come back as
     * null rather than 0.
     */
    public static Integer getInt(final Cursor cursor, final String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (cursor.isNull(columnIndex)) return null;
        return cursor.getInt(columnIndex);
    }

    public static Long getLong(final Cursor cursor, final String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (cursor.isNull(columnIndex)) return null;
        return cursor.getLong(columnIndex);
    }

    public static Float getFloat(final Cursor cursor, final String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (cursor.isNull(columnIndex)) return null;
        return cursor.getFloat(columnIndex);
    }

    public static Double getDouble(final Cursor cursor, final String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (cursor.isNull(columnIndex)) return null;
        return cursor.getDouble(columnIndex);
    }

    /**
     * commit writes synchronously; any exception is logged and swallowed, so callers get no
     * failure signal.
     */
    public static void saveForegroundLoggingHours(Context context, int intervalHours) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("pref_key_foreground_logging_hours", intervalHours);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "SamplePreferenceManager", "putInt", e);
        }
    }

    public static void saveBackgroundLoggingHours(Context context, int[] timesOfDay) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The array is stored as one string joined with "," by CommonUtils.joinInts.
        String timesOfDayString = CommonUtils.joinInts(timesOfDay, ",");
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pref_key_background_logging_hours", timesOfDayString);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "SamplePreferenceManager", "putString", e);
        }
    }

    public static void saveBackgroundLoggingMinutes(Context context, int[] timesOfHour) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String timesOfHourString = CommonUtils.joinInts(timesOfHour, ",");
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pref_key_background_logging_minutes", timesOfHourString);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "SamplePreferenceManager", "putString", e);
        }
    }

    public static String getSpeedCountryVersion(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when the key has never been saved.
        String versionString = preferences.getString("pref_key_speed_country_ver", null);
        return versionString;
    }

    /**
     * For "+1,234.5", commas are removed to give "+1234.5", the "+" is stripped and 1234.5 is
     * returned. Null, an empty string, or text that does not parse, such as "abc", returns the
     * supplied default.
     */
    public static float parseFloatOr(String string, float value) {
        try {
            if (string != null) { // commas are removed and a leading "+" is ignored
                string = replaceAll(string, ",", "");
                Float f = string.length() != 0 ? Float.parseFloat(string.startsWith("+") ? string.substring(1) : string) : null;
                return f != null ? f : value;
            }
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Replaces every literal occurrence with no regex handling, unlike String.replaceAll. The
     * input is returned unchanged when any argument is null, when orgstr or oldstr is empty, or
     * when nothing matches; for example, "1,234,567" with "," replaced by "" becomes "1234567".
     */
    public static String replaceAll(final String orgstr, final String oldstr, final String newstr) {
        if (orgstr != null && orgstr.length() != 0 && oldstr != null && oldstr.length() != 0 && newstr != null) {
            int from = 0;
            int index = orgstr.indexOf(oldstr, 0);
            if (index != -1) {
                int oldLength = oldstr.length();
                int increase = newstr.length() - oldLength;
                // The capacity leaves room for 16 replacements that grow the string before the
                // builder has to resize.
                StringBuilder builder = new StringBuilder(orgstr.length() + (increase < 0 ? 0 : increase) * 16);
                int max = -1; // no limit on the number of replacements
                for (; index != -1; index = orgstr.indexOf(oldstr, from)) {
                    builder.append(orgstr.substring(from, index));
                    builder.append(newstr);
                    // The search resumes after each match, so overlapping matches are not replaced
                    // twice: "aaa" with "aa" replaced by "b" becomes "ba".
                    from = index + oldLength;
                    // max starts at -1, so the decrement never reaches 0 and the loop only ends
                    // when no match remains.
                    if (--max == 0) {
                        break;
                    }
                }
                return builder.append(orgstr.substring(from)).toString();
            }
        }
        return orgstr;
    }

    /**
     * Renders arrays in source form by recursion, so int[][] gives "int[][]" instead of "[[I".
     */
    public static String getClassName(Class<?> clazz) {
        if (!clazz.isArray()) {
            return clazz.getName();
        }
        return getClassName(clazz.getComponentType()) + "[]";
    }

    /**
     * A null delimiter splits on any whitespace, a single character splits on that character, and
     * a longer string treats each of its characters as a delimiter. Leading, repeated and trailing
     * delimiters give empty pieces: "a,b," gives ["a","b",""]. Null or empty input gives an empty
     * array.
     */
    public static String[] split(String string, String delimiter, int maxCount) {
        if (string == null) {
            return new String[0];
        }
        int length = string.length();
        if (length == 0) {
            return new String[0];
        }
        List<String> list = new ArrayList<String>();
        int start = 0;
        int position = 0;
        int count = 1;
        boolean match = false;
        boolean lastMatch = false;
        if (delimiter == null) {
            while (position < length) {
                if (Character.isWhitespace(string.charAt(position))) {
                    // When a delimiter is reached with count equal to maxCount, the whole rest of
                    // the string, including that delimiter, becomes the last piece. With maxCount
                    // 2, "a,b,c" gives ["a","b,c"]; a maxCount below 1 never matches, so the
                    // number of pieces is unlimited.
                    if (count++ == maxCount) {
                        position = length;
                        lastMatch = false;
                    } else {
                        lastMatch = true;
                    }
                    list.add(string.substring(start, position));
                    start = position + 1;
                    position = start;
                    match = false;
                } else {
                    ++position;
                    match = true;
                    lastMatch = false;
                }
            }
        } else if (delimiter.length() == 1) {
            char charDelimiter = delimiter.charAt(0);
            while (position < length) {
                if (string.charAt(position) == charDelimiter) {
                    if (count++ == maxCount) {
                        position = length;
                        lastMatch = false;
                    } else {
                        lastMatch = true;
                    }
                    list.add(string.substring(start, position));
                    start = position + 1;
                    position = start;
                    match = false;
                } else {
                    ++position;
                    match = true;
                    lastMatch = false;
                }
            }
        } else {
            while (position < length) {
                if (delimiter.indexOf(string.charAt(position)) >= 0) {
                    if (count++ == maxCount) {
                        position = length;
                        lastMatch = false;
                    } else {
                        lastMatch = true;
                    }
                    list.add(string.substring(start, position));
                    start = position + 1;
                    position = start;
                    match = false;
                } else {
                    ++position;
                    match = true;
                    lastMatch = false;
                }
            }
        }
        // Adds the final piece after a run of non-delimiters (match) or the empty piece after a
        // trailing delimiter (lastMatch). Both are false after a cut at maxCount, so nothing is
        // added twice.
        if (match || lastMatch) list.add(string.substring(start, position));
        return list.toArray(new String[list.size()]);
    }

    /**
     * Returns true for null, for an empty string, or for one made only of space, ideographic
     * space, CR, LF and tab. Other whitespace, such as a form feed, counts as content, so " a "
     * gives false.
     */
    public static boolean isBlank(String string) {
        if (string != null) {
            String tempString = null;
            final int len = string.length();
            if (len != 0) {
                int start = 0;
                int last = len - 1;
                String whitespaces = " \u3000\r\n\t";
                while (start <= last && whitespaces.indexOf(string.charAt(start)) >= 0) {
                    ++start;
                }
                while (start < last && whitespaces.indexOf(string.charAt(last)) >= 0) {
                    --last;
                }
                if (start <= last) tempString = string.substring(start, last + 1);
            }
            if (tempString != null) return false;
        }
        return true;
    }

    /**
     * Form body for the measurement server's connect request: "key=" and the URL-encoded key.
     */
    public static String toBody(String connectKey) {
        // Returns null when encoding fails, including when connectKey is null; a space becomes
        // "+", so "a b" gives "key=a+b".
        try {
            return "key=" + java.net.URLEncoder.encode(connectKey, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for null input.
     */
    public static byte[] toUtf8Bytes(String string) {
        if (string != null) {
            try {
                return string.getBytes("UTF-8");
            } catch (Exception ignored) {
            }
        }
        return null;
    }

}
