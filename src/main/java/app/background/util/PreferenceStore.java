/*
 * Static accessors over the default SharedPreferences. Each getter reads one fixed key with its
 * own default. Each setter goes through put, which picks the typed editor method from the value's
 * runtime class and commits at once. Nothing is cached: every call fetches the preferences again
 * from the Context, so classes that read these keys directly work on the same data.
 */
package app.background.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.co.lorrara.networkconnectivity.lib.NetworkConnectivity;

/**
 * The library's settings in the default shared preferences, under the keys that other classes
 * also read directly. The authentication key and server URL are stored encoded by
 * NetworkConnectivity and decoded here with the same keys.
 */
public class PreferenceStore {

    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Writes one value synchronously; a failure is logged, as everywhere else in the library.
     */
    public static void put(Context context, String key, Object value) {
        try {
            SharedPreferences.Editor editor = prefs(context).edit();
            // Anything that is not a Boolean, Integer or Long falls through to putString. A value
            // of any other type fails the String cast and is caught and logged, so nothing is
            // written. A null value passes the cast and reaches putString as a null String.
            if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, (String) value);
            }
            // commit writes synchronously and blocks the calling thread until the value is stored;
            // its boolean result is ignored.
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "put", e);
        }
    }

    public static String getAuthenticationKey(Context context) {
        // The stored value is encoded, and it goes with its key to CommonUtils.decodeString, as
        // null when nothing was ever stored.
        return CommonUtils.decodeString("AUTH_CIPHER_KEY_PLACEHOLDER",
                prefs(context).getString("pref_key_lorrara_authentication_decrypt_key", null));
    }

    /**
     * Decoded the same way as the authentication key, using its own key and preference entry.
     */
    public static String getServerBaseUrl(Context context) {
        return CommonUtils.decodeString("URL_CIPHER_KEY_PLACEHOLDER",
                prefs(context).getString("pref_key_lorrara_server_base_url_decrypt_key", null));
    }

    public static String getExternalId(Context context) {
        return prefs(context).getString("pref_key_external_id", null);
    }

    public static String getOptinVersion(Context context) {
        return prefs(context).getString("pref_key_optin_version", null);
    }

    public static String getUserId(Context context) {
        return prefs(context).getString("pref_key_user_id", null);
    }

    /**
     * Holds the unique key of the last log; setLastUniqueKey writes it as a String through put.
     */
    public static String getLastUniqueKey(Context context) {
        return prefs(context).getString("pref_key_log_last_unique_key", null);
    }

    public static void setLastUniqueKey(Context context, String key) {
        put(context, "pref_key_log_last_unique_key", key);
    }

    /**
     * Seconds between background runs, NetworkConnectivity.DEFAULT_LOG_INTERVAL_SEC until set.
     */
    public static int getLogInterval(Context context) {
        // Read with getInt, so a value stored under this key as another type makes getInt throw a
        // ClassCastException.
        return prefs(context).getInt("pref_log_interval_new_key", NetworkConnectivity.DEFAULT_LOG_INTERVAL_SEC);
    }

    public static boolean isStartAlarm(Context context) {
        return prefs(context).getBoolean("pref_is_start_alarm", false);
    }

    public static void setStartAlarm(Context context, boolean start) {
        put(context, "pref_is_start_alarm", start);
    }

    public static void setStopAlarm(Context context, boolean stop) {
        put(context, "pref_is_stop_alarm", stop);
    }

    public static void setStartSpeedAlarm(Context context, boolean start) {
        put(context, "pref_is_start_speed_alarm", start);
    }

    public static void setConfigContinueLogSendFlag(Context context, boolean flag) {
        put(context, "pref_config_continue_log_send_flag", flag);
    }

    /**
     * Takes a boxed Boolean, so a null here reaches put as a null and is stored through putString
     * rather than putBoolean.
     */
    public static void setDebugLogOutput(Context context, Boolean debug) {
        put(context, "pref_key_lorrara_debug_log_output", debug);
    }

    public static void setLogHighPrecise(Context context, String precise) {
        put(context, "pref_key_log_high_precise", precise);
    }

    public static void setLogServerSendOnOff(Context context, boolean off) {
        put(context, "pref_key_log_server_send_onoff", off);
    }

    public static void setMaxBgLoggingTimesInOneSession(Context context, int times) {
        put(context, "pref_key_maxbgloggingtimes_in_onesession", times);
    }

    /**
     * The autoboxed Long matches put's Long branch, so byte counts are stored with putLong.
     */
    public static void setTrafficMobileUp(Context context, long bytes) {
        put(context, "pref_key_traffic_mobileup", bytes);
    }

    public static void setTrafficMobileDown(Context context, long bytes) {
        put(context, "pref_key_traffic_mobiledown", bytes);
    }

    public static void setTrafficWifiUp(Context context, long bytes) {
        put(context, "pref_key_traffic_wifiup", bytes);
    }

    public static void setTrafficWifiDown(Context context, long bytes) {
        put(context, "pref_key_traffic_wifidown", bytes);
    }

    public static void updateLogRunningTime(Context context) {
        // Stores wall-clock milliseconds as a long, under the key spelled exactly as written here.
        put(context, "pref_key_log_runing_time", System.currentTimeMillis());
    }

    public static void updateForegroundLogRunningTime(Context context) {
        put(context, "pref_key_foreground_log_runing_time", System.currentTimeMillis());
    }
}
