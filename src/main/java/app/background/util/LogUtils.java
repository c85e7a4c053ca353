/*
 * Writes Logcat output only when a boolean in the default SharedPreferences is true, and a null
 * Context counts as disabled. Debug lines are prefixed with whether the caller runs on the main
 * thread, for example "mt(true):msg". A thread without a Looper shows false.
 */
package app.background.util;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

public class LogUtils {

    public static void logDebug(Context context, String tag, String msg)
    {
        if (isDebugEnabled(context) == false) {
            return;
        }
        Log.d(tag, String.format("mt(%s):%s", Looper.myLooper() == Looper.getMainLooper(), msg));
    }
    public static boolean isDebugEnabled(Context context) {

        if (context == null) {
            return false;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_lorrara_debug_log_output", false);
    }

    public static void logError(Context context, String tag, String msg, Exception e)
    {
        if (isDebugEnabled(context) == false) {
            return;
        }

        Log.e(tag, msg, e);
    }
}
