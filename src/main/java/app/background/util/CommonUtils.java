/*
 * Static helpers for a background measurement library: day-scoped IDs and counters kept in
 * SharedPreferences, traffic deltas between calls, writing one ActionLog row with a result code
 * chosen from the latency error and call state, plus small conversions and file, locale,
 * permission and device-status queries. The methods share state only through preference keys.
 * getLocationSessionId, getSessionId and refreshSwitchExpiry each store an expiry of 23:59:59 on
 * the current local day and renew once it has passed. updateScreenCount keeps its counters in the
 * separate file from getPreferences. Most preference-write and system-query failures are passed to
 * LogUtils.logError rather than thrown.
 */
package app.background.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

import app.data.dao.ActionLogStore;
import app.ralrevel.ComponentHolder;
import app.ralrevel.LocationLog;
import app.speed.param.Session;
import jp.co.lorrara.networkconnectivity.lib.db.dto.ActionLog;

public class CommonUtils {

    /**
     * Log tag used by this class's own debug and error messages.
     */
    private static final String TAG = "Commons";


    /**
     * Returns the stored location session ID, or a new random UUID when none is stored or the
     * stored expiry is earlier than currentTime. The renewal check uses the caller's currentTime,
     * while the new expiry comes from the system clock. Example: a first call at 10:00 creates an
     * ID expiring at 23:59:59 today, and later calls return that ID until the first call after
     * midnight.
     */
    public static String getLocationSessionId(Context context, long currentTime) {
        String sessionid = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_location_session_id", null);
        long expire = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_key_location_session_expire", 0);

        // A missing expiry reads as 0, so it always counts as passed.
        if (TextUtils.isEmpty(sessionid) || expire < currentTime) {//セッションタイムインターバル超えた場合セッションID更新
            sessionid = UUID.randomUUID().toString();

            //セッションIDと、セッションタイムを保存する
            Calendar calendar = new GregorianCalendar();
            // Starts from now and moves only the time-of-day fields, so the date stays today in
            // the default time zone.
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 59);

            //当日23:59:59まで有効
            long locSessionExpire = calendar.getTimeInMillis();

            SharedPreferences sprference = PreferenceManager.getDefaultSharedPreferences(context);
            // The ID and the expiry are committed in separate edits. A failed write is only
            // logged, and the generated ID is returned anyway.
            try {
                SharedPreferences.Editor editor = sprference.edit();
                editor.putString("pref_key_location_session_id", sessionid);
                editor.commit();
            } catch (Exception ex) {
                LogUtils.logError(context, "LorraraPreferenceManager", "putString", ex);
            }

            SharedPreferences sprf = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                SharedPreferences.Editor editor = sprf.edit();
                editor.putLong("pref_key_location_session_expire", locSessionExpire);
                editor.commit();
            } catch (Exception ex) {
                LogUtils.logError(context, "LorraraPreferenceManager", "putLong", ex);
            }
        }
        // Returns the new ID even if saving it failed, in which case the next call can generate
        // yet another one.
        return sessionid;
    }


    /**
     * SharedPreferencesの取得
     *
     * @param context コンテキスト
     * @return SharedPreferences
     */
    @SuppressLint({"WorldReadableFiles", "InlinedApi"})
    public static SharedPreferences getPreferences(Context context) {
        int modeId;
        // Above API 10 the file is opened with MODE_MULTI_PROCESS; at API 10 or lower,
        // MODE_WORLD_READABLE is used.
        if (Build.VERSION_CODES.GINGERBREAD_MR1 < Build.VERSION.SDK_INT) {
            modeId = Context.MODE_MULTI_PROCESS;
        } else {
            modeId = Context.MODE_WORLD_READABLE;
        }

        // Uses its own file, the package name plus "_preferences2", which is separate from the
        // default preferences used by the other methods here.
        return context.getSharedPreferences(context.getPackageName() + "_preferences2", modeId);
    }

    // セッションID
    public static String getSessionId(Context context) {
        // Uses the same renewal scheme as getLocationSessionId, with its own keys and the current
        // system time. A missing ID, or an expiry before now, produces a new UUID that is valid
        // until 23:59:59 today.
        String sessionid = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_session_id", null);
        long expire = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_key_session_expire", 0);
        if (TextUtils.isEmpty(sessionid) || expire < System.currentTimeMillis()) {
            sessionid = UUID.randomUUID().toString();

            Calendar calendar = new GregorianCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 59);
            long ss_expire = calendar.getTimeInMillis();
            SharedPreferences sprference = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                SharedPreferences.Editor editor = sprference.edit();
                editor.putString("pref_key_session_id", sessionid);
                editor.commit();
            } catch (Exception ex) {
                LogUtils.logError(context, "LorraraPreferenceManager", "putString", ex);
            }

            SharedPreferences sprf = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                SharedPreferences.Editor editor = sprf.edit();
                editor.putLong("pref_key_session_expire", ss_expire);
                editor.commit();
            } catch (Exception ex) {
                LogUtils.logError(context, "LorraraPreferenceManager", "putLong", ex);
            }
        }

        return sessionid;
    }

    // リフレッシュが必要であれば、切換カウントを初期化する
    public static boolean refreshSwitchExpiry(Context context) {

        // Returns true only when the stored switch expiry is missing or has passed. In that case
        // the expiry moves to 23:59:59 today and the maximum background logging count is reset to
        // 0 through PreferenceStore, so the caller learns that a new day has started.
        boolean refreshsw = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // 切換初回計測のための情報
        //「起動時計測」リフレッシュ用
        long switch_expire = prefs.getLong("pref_key_switch_expire", 0);

        // A value of 0 means the key was never written.
        if (switch_expire == 0
                || switch_expire < System.currentTimeMillis()) {
            // 次の切換日付を求める
            Calendar calendar = new GregorianCalendar();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 59);
            long ss_time = calendar.getTimeInMillis();

            SharedPreferences sprf = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                SharedPreferences.Editor editor = sprf.edit();
                editor.putLong("pref_key_switch_expire", ss_time);
                editor.commit();
            } catch (Exception ex) {
                LogUtils.logError(context, "LorraraPreferenceManager", "putLong", ex);
            }

            // 最大起動時計測回数を初期化
            PreferenceStore.setMaxBgLoggingTimesInOneSession(context, 0);

            refreshsw = true;

        }

        return refreshsw;
    }

    // 高精度フラグ
    public static boolean isHighPrecisionLog(Context context) {
        // Only an explicit "L" selects low precision. "H", the "-1" default and any other value
        // all count as high precision.
        String prec_flg = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_log_high_precise", "-1");

        if ("H".equals(prec_flg)) {
            return true;
        }
        if ("L".equals(prec_flg)) {
            return false;
        }

        // 未設定時は高精度
        return true;
    }

    /**
     * トラフィック計測量計算
     *
     * @param context
     * @return {モバイル受信量, モバイル送信量, WiFi受信量, WiFi送信量}、取得できない場合はnull
     */
    public static long[] getTrafficDelta(Context context) {
        // 端末全体の累計通信量
        long totalDownload = TrafficStats.getTotalRxBytes();
        long totalUpload = TrafficStats.getTotalTxBytes();
        // TrafficStats returns -1 when a counter is unsupported. The method then returns null
        // before any stored value is touched.
        if ((totalDownload == -1) || (totalUpload == -1)) {
            return null;
        }

        long srcmobileUpload = TrafficStats.getMobileTxBytes();
        long srcmobileDownload = TrafficStats.getMobileRxBytes();
        if ((srcmobileUpload == -1) || (srcmobileDownload == -1)) {
            return null;
        }
        // The Wi-Fi figure is derived as total minus mobile, so it covers every non-mobile
        // interface. For example, a total upload of 5000 and a mobile upload of 3000 give a Wi-Fi
        // upload of 2000.
        long srcwifiUpload = totalUpload - srcmobileUpload;
        if (srcwifiUpload < 0) {
            //トータル量が mobile量より少ないと、wifi未接続前提で 計算量を固定0とする
            srcwifiUpload = 0;
        }
        long srcwifiDownload = totalDownload - srcmobileDownload;
        if (srcwifiDownload < 0) {
            //トータル量が mobile量より少ないと、wifi未接続前提で 計算量を固定0とする
            srcwifiDownload = 0;
        }

        LogUtils.logDebug(context, TAG, "srcmobileUpload:" + String.valueOf(srcmobileUpload));
        LogUtils.logDebug(context, TAG, "srcmobileDownload:" + String.valueOf(srcmobileDownload));
        LogUtils.logDebug(context, TAG, "srcwifiUpload:" + String.valueOf(srcwifiUpload));
        LogUtils.logDebug(context, TAG, "srcwifiDownload:" + String.valueOf(srcwifiDownload));


        // 計測前回情報
        long lastmobileUpload = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_key_traffic_mobileup", 0);
        // The previous raw counters default to 0 when never stored, so the first call reports each
        // whole counter as its delta.
        long lastmobileDownload = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_key_traffic_mobiledown", 0);
        long lastwifiUpload = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_key_traffic_wifiup", 0);
        long lastwifiDownload = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_key_traffic_wifidown", 0);

        LogUtils.logDebug(context, TAG, "lastmobileUpload:" + String.valueOf(lastmobileUpload));
        LogUtils.logDebug(context, TAG, "lastmobileDownload:" + String.valueOf(lastmobileDownload));
        LogUtils.logDebug(context, TAG, "lastwifiUpload:" + String.valueOf(lastwifiUpload));
        LogUtils.logDebug(context, TAG, "lastwifiDownload:" + String.valueOf(lastwifiDownload));


        // モバイルトラフィック量
        long mobileUpload = srcmobileUpload - lastmobileUpload;
        // A negative difference means the counter is now below the stored value, as when counters
        // restart after a reboot; the raw counter itself is then taken as the delta. Example:
        // stored 9000 and now 1200 gives 1200.
        if (mobileUpload < 0) {
            // 初回時
            mobileUpload = srcmobileUpload;
        }
        long mobileDownload = srcmobileDownload - lastmobileDownload;
        if (mobileDownload < 0) {
            // 初回時
            mobileDownload = srcmobileDownload;
        }
        long wifiUpload = srcwifiUpload - lastwifiUpload;
        if (wifiUpload < 0) {
            // 初回時
            wifiUpload = srcwifiUpload;
        }
        long wifiDownload = srcwifiDownload - lastwifiDownload;
        if (wifiDownload < 0) {
            // 初回時
            wifiDownload = srcwifiDownload;
        }

        // Hands the raw counters, not the deltas, to PreferenceStore, so whatever it keeps is a
        // cumulative reading.
        PreferenceStore.setTrafficMobileUp(context, srcmobileUpload);
        PreferenceStore.setTrafficMobileDown(context, srcmobileDownload);
        PreferenceStore.setTrafficWifiUp(context, srcwifiUpload);
        PreferenceStore.setTrafficWifiDown(context, srcwifiDownload);

        // The order is mobile download, mobile upload, Wi-Fi download, Wi-Fi upload, which differs
        // from the order of the local declarations.
        return new long[]{mobileDownload, mobileUpload, wifiDownload, wifiUpload};

    }


    /**
     * 通信テーブル出力
     *
     * @param context       コンテキスト
     * @param resolver      電波情報
     * @param pressure      気圧
     * @param locationOfGps GPSからの位置情報
     * @param holder        レイテンシ計測とpingの結果
     * @param state         ActivityState
     * @param session       セッション
     * @param logType       取得契機種別（25〜28は滞在時行動ログとして StayActionLog に出力）
     * @param cellsnapshot  CellSnapshot
     * @param isNew         boolean
     */
    public static void sendActionLog(Context context, SignalStrengthResolver resolver, PressureSensorReader pressure, LocationInfo locationOfGps, ComponentHolder holder, ActivityState state, Session session, int logType, CellSnapshot cellsnapshot, boolean isNew) {

        ActionLogStore logstore = ActionLogStore.getInstance();

        // Both holder.pingResult and holder.latencyResult must be non-null.
        String pingSummary = holder.pingResult.summary;

        boolean hasError = false;
        // locationLog is the same object as holder.latencyResult, so assigning its latencyUrl
        // below also changes what holder holds.
        LocationLog locationLog = holder.latencyResult;
        String message = locationLog.errorCode;
        String redirecturl = locationLog.latencyUrl;

        // A non-empty latencyUrl is remembered. An empty or null one is replaced by the last
        // remembered URL, so the ActionLog built below carries it.
        if (!"".equals(redirecturl) && redirecturl != null) {
            // 通知エラーでのリダイレクトURL保存のため
            SharedPreferences sprf = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                SharedPreferences.Editor editor = sprf.edit();
                editor.putString("pref_response_redirect_url", redirecturl);
                editor.commit();
            } catch (Exception ex) {
                LogUtils.logError(context, "LorraraPreferenceManager", "putString", ex);
            }
        } else {
            locationLog.latencyUrl = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_response_redirect_url", "");
        }

        // サービスエラーの場合・定期通知正常
        if (message == null || "".equals(message)) {
            // A null or empty errorCode takes the success path. Any other value takes the error
            // path, even one that matches none of the listed codes.
            hasError = false;
        } else {
            hasError = true;
        }

        //サービスエラーの場合
        if (hasError) {

            // The result starts at 100 for an unlisted error. "-1003" gives 11, and "-2004",
            // "-1001", "-1004" or "-2001" give 12. With a non-GSM signal, no connected Wi-Fi and a
            // ringing or off-hook phone, the result becomes 13 whatever the error was.
            int result = 100;

            if (message.equals("-1003")) {
                result = 11;
            } else if (message.equals("-2004") || message.equals("-1001") || message.equals("-1004") || message.equals("-2001")) {
                result = 12;
            }

            boolean isGsm = true;
            SignalStrength strength = resolver.signalStrength;
            // A missing signal strength is treated as GSM, which skips the call-state check.
            if (strength == null || strength.isGsm()) {
                isGsm = true;
            } else {
                isGsm = false;
            }

            // WiFi未接続時は通話状態を確認する
            if (!isGsm) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // The call state is read when there is no active network, or the active one is not
                // Wi-Fi, or it is not connected.
                if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI || !info.isConnected()) {

                    // Integer.MAX_VALUE matches no call state, so without a TelephonyManager the
                    // result chosen above stays.
                    int callState = Integer.MAX_VALUE;
                    //UNKNOWN_CALL_STATE
                    TelephonyManager telephonyManager = resolver.telephonyManager;
                    if (telephonyManager != null) {
                        callState = telephonyManager.getCallState();
                    }

                    if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING) {
                        //発着信中の場合
                        result = 13;
                    }

                }
            }

            String tableName = "ActionLog";

            // The same table rule appears in the success branch, so the two must change together.
            if (logType == 25 || logType == 26 || logType == 27 || logType == 28) {
                tableName = "StayActionLog";
            }

            ActionLog actionlog = new ActionLog(context, resolver, pressure, locationOfGps, holder, cellsnapshot, state, session, result, logType, isNew);
            logstore.save(context, actionlog, tableName);

        } else {

            String tableName = "ActionLog";

            if (logType == 25 || logType == 26 || logType == 27 || logType == 28) {
                tableName = "StayActionLog";
            }

            // Success rows always carry result code 8.
            ActionLog actionlog = new ActionLog(context, resolver, pressure, locationOfGps, holder, cellsnapshot, state, session, 8, logType, isNew);
            logstore.save(context, actionlog, tableName);
        }
    }

    /**
     * IDを未指定で生成する
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String formatTimestamp(long timestamp) {
        // Formats in the default locale and time zone, unlike formatDate, which fixes Locale.US.
        // DateFormat.format accepts the long as a Number and treats it as epoch milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(timestamp);
    }

    /**
     * アプリのバージョン名を取得します。
     *
     * @return アプリのバージョン名
     */
    public static String getAppVersionName(Context context) {

        try {

            // versionName can be null when the manifest sets none. A missing package yields an
            // empty string instead.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            return info.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            LogUtils.logError(context, TAG, "Version not found.", e);

            return "";
        }
    }

    /**
     * アプリ名（ラベル）を取得します。
     */
    public static String getApplicationName(Context context) {
        // loadLabel falls back to the package name when the application has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * value を最大length文字に切り詰めます。
     *
     * @param value  切り詰める文字列
     * @param length 切り詰め後の文字数
     * @return 切り詰めた文字列
     */
    public static String truncate(String value, int length) {

        if (value == null) {
            return null;
        }

        // Counts UTF-16 chars. For example, ("abcdef", 3) gives "abc", and a string no longer than
        // length comes back unchanged.
        if (value.length() > length) {
            value = value.substring(0, length);
        }

        return value;
    }

    /**
     * 「母数」の桁数になるまで、「文字列」の左側に「パディング文字列」を埋めた文字列を返す。
     * <p>
     * 例）以下の場合、「00012」が返る。<u>
     * "12", "0", 5</p>
     *
     * @param str    文字列
     * @param pad    パディング文字列
     * @param length 母数
     * @return 「パディング文字列」を「母数」の桁数になるまで、「文字列」の左側に埋めた文字列
     */
    public static String padLeft(String str, String pad, int length) {

        // pad is appended once for each missing character, so a two-character pad gives ("12",
        // "ab", 4) → "abab12", six characters long. A str already at or over length is returned
        // unchanged.
        StringBuffer buf = new StringBuffer();
        if (str.length() < length) {
            for (int i = 0; i < length - str.length(); i++) {
                buf.append(pad);
            }
        }
        buf.append(str);
        return buf.toString();
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(Date date) {

        // Uses the same pattern and locale as parseDate, so its output parses back. A null date
        // gives null.
        if (date == null) {
            return null;
        }

        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(date);
    }

    public static String joinInts(int[] values, String separator) {

        // Example: {1, 2, 3} with "," gives "1,2,3", and an empty array gives "".
        if (values.length == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i != 0) {
                builder.append(separator);
            }
            builder.append(values[i]);
        }
        return builder.toString();
    }

    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String value) {

        // Returns null both for null input and for text that does not match the pattern. parse
        // reads from the start of the text and can ignore trailing characters.
        if (value == null) {
            return null;
        }

        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).parse(value);
        } catch (ParseException e) {
            // Do nothing.
        }

        return date;
    }

    /**
     * パーミッションチェック
     *
     * @param context    コンテキスト
     * @param permission チェックして欲しいパーミッション
     * @return パーミッションの許可状況
     */
    public static boolean hasPermission(Context context, String permission) {

        int checkPermResult;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23, checkCallingOrSelfPermission also succeeds when the calling process
            // holds the permission. Below that, the package manager reports this package's own
            // grant.
            checkPermResult = context.checkCallingOrSelfPermission(permission);
        } else {
            checkPermResult = context.getPackageManager().checkPermission(
                    permission, context.getPackageName());
        }

        return checkPermResult == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * XOR演算実行
     *
     * @param src byte[]
     * @param key byte[]
     * @return byte[]
     */
    public static byte[] xorBytes(byte[] src, byte[] key) {

        // The output has src's length, and the key repeats in a cycle: byte i uses key[i %
        // key.length], so a 3-byte key serves src bytes 0, 1, 2, 0, 1 and so on. Applying the same
        // key twice gives src back, which is how decodeString reverses encodeString.
        byte[] bytes = new byte[src.length];
        for (int i = 0; i < src.length; ++i) {
            bytes[i] = (byte) ((int) src[i] ^ (int) key[i % key.length]);
        }

        return bytes;
    }

    public static int[] splitToInts(String str, String regex) {

        // regex is a regular expression, so "." or "|" must be escaped. A null or empty str, or
        // one made only of separators such as ",,", gives an empty array. An empty middle part, as
        // in "1,,2", or any non-integer part throws NumberFormatException. Example: ("1,2,3", ",")
        // gives {1, 2, 3}.
        if (TextUtils.isEmpty(str)) {
            return new int[0];
        }

        String[] arr = str.split(regex);
        if (arr.length == 0) {
            return new int[0];
        }

        int[] ints = new int[arr.length];
        for (int i = 0; i < ints.length; ++i) {
            ints[i] = Integer.valueOf(arr[i]);
        }

        return ints;
    }

    /**
     * Android OS からセキュリティパッチの情報を取得する<br>
     * (Android 6 以上のみ対応しています）
     *
     * @return OS のセキュリティパッチ情報 <br>
     * "yyyy-mm-dd" or null
     */
    @SuppressLint("NewApi")
    public static String getSecurityPatch() {

        // Build.VERSION.SECURITY_PATCH exists only from API 23, which is why this check is here.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Build.VERSION.SECURITY_PATCH : null;
    }

    /**
     * パッケージ名の最後の区切り以降を取得する
     *
     * @param context コンテキスト
     * @return パッケージ名の末尾部分
     */
    public static String getLastPackageSegment(Context context) {
        String packageName = context.getPackageName();
        // Example: "a.b.c" gives "c". A name without a dot comes back whole, because lastIndexOf
        // returns -1.
        return packageName.substring(packageName.lastIndexOf(".") + 1, packageName.length());
    }

    /**
     * 文字列を暗号化（XOR
     * @param key
     * @param str
     * @return
     */
    public static String encodeString(String key, String str) {
        // XORs the UTF-8 bytes of str with those of key, then Base64-encodes the result.
        // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline. A null or empty
        // str is returned as it is, and an empty key throws IllegalArgumentException.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (TextUtils.isEmpty(key)) {
            //暗号化に失敗しました。
            throw new IllegalArgumentException();
        }

        byte[] encoded = Base64.encode(xorBytes(str.getBytes(Charset.forName("UTF-8")), key.getBytes(Charset.forName("UTF-8"))), Base64.DEFAULT);
        return new String(encoded, Charset.forName("UTF-8"));
    }

    /**
     * ディレクトリを再帰的に削除
     *
     * @param filePath ファイル/ディレクトリ
     */
    public static void deleteRecursive(String filePath) {

        // Deletes depth-first, children before their directory, since File.delete does not remove
        // a non-empty directory. The results of delete are not checked.
        File f = new File(filePath);

        // 対象のファイルオブジェクトが存在しない場合
        if (!f.exists()) {
            return;
        }

        // 対象が「ファイル」の場合
        if (f.isFile()) {
            // そのまま削除
            f.delete();
            return;
        }

        // 対象が「ディレクトリ」ではない場合
        if (!f.isDirectory()) {
            return;
        }

        // 子要素を再帰的に削除
        File[] fs = f.listFiles();
        for (int i = 0; i < fs.length; i++) {
            deleteRecursive(fs[i].getPath());
        }

        f.delete();
    }

    /**
     * 言語取得メソッド
     *
     * @return 言語・null
     */
    public static String getLanguage() {

        // Returns the default locale's language code only when TextChecks.isAlphabetic accepts it;
        // otherwise it returns null.
        String language = Locale.getDefault().getLanguage();
        if (TextChecks.isAlphabetic(language)) {
            return language;
        } else {
            return null;
        }
    }

    /**
     * 文字列復号化
     * <p>XOR</p>
     *
     * @param key  複合化　key
     * @param text 復号化に対象の文字列
     * @return 復号化された文字列
     */
    public static String decodeString(String key, String text) {

        if (TextUtils.isEmpty(text)) {
            return text;
        }

        if (TextUtils.isEmpty(key)) {
            //暗号化に失敗しました。
            throw new IllegalArgumentException();
        }


        // Reverses encodeString by Base64-decoding and then XOR-ing with the same key's UTF-8
        // bytes. A different key yields garbled text rather than an error. Invalid Base64 makes
        // Base64.decode throw IllegalArgumentException.
        byte[] decoded = xorBytes(Base64.decode(text, Base64.DEFAULT), key.getBytes(Charset.forName("UTF-8")));
        return new String(decoded, Charset.forName("UTF-8"));
    }

    /**
     * ネットワーク接続状態を取得します
     *
     * @param context Context
     * @return ネットワーク接続状態
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return info != null && info.isConnected();
    }


    /**
     * 地域情報取得メソッド
     *
     * @return 地域情報・null
     */
    public static String getCountry(){

        // Returns the default locale's country code only when TextChecks.isAlphabetic accepts it;
        // otherwise it returns null.
        String country = Locale.getDefault().getCountry();
        if (TextChecks.isAlphabetic(country)){
            return country;
        }else{
            return null;
        }
    }

    /**
     * スクリーン利用回数更新処理
     *
     * @param context
     * @return 計測実行した場合：true
     */
    public static boolean updateScreenCount(Context context) {

        // Counts at most 5 screen uses per day, each at least 2 hours after the last counted one,
        // in the getPreferences file. The day rolls over at 04:59:59, and calls made while the
        // local hour is 1 to 4 return false without writing anything. Example: with a use counted
        // at 09:00, a call at 10:30 is not counted, and one at 11:30 raises the count and saves
        // 11:30.
        boolean isCount = false;
        SharedPreferences prefs = getPreferences(context);

        //1.当日の4:59:59を先に算出
        Calendar cal = new GregorianCalendar();
        // nextDay is 04:59:59 of the current date, so for a call at 06:00 it has already passed
        // today.
        cal.set(Calendar.HOUR_OF_DAY, 4);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 59);
        long nextDay = cal.getTimeInMillis();

        //2.前回スクリーン利用時刻を取得し、即睡起算スイッチ処理
        long lastcnttime = prefs.getLong("pref_key_screen_time", 0);
        long curtime = System.currentTimeMillis();
        int lastcount = prefs.getInt("pref_key_screen_cnt", 0);

        Integer myhour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (myhour >= 1 && myhour <= 4) {
            //即睡計測→パス
            return isCount;
        } else {
            // Example: last counted yesterday at 22:00 and now 06:00. The last count is at or
            // before 04:59:59 today and now is after it, so the count resets.
            if (lastcnttime <= nextDay && curtime > nextDay) {
                //現在時刻が4:59:59を超えた初回の計測になったらカウントを初期化
                lastcount = 0;
            }
        }

        // The stored time defaults to 0, so on first use diff is the whole epoch time, and both
        // the day reset and the 2-hour gap pass.
        long diff = curtime - lastcnttime;
        // Math.abs also resets the count when the stored time lies more than a day in the future,
        // for example after a clock change.
        if (Math.abs(diff) > 86400000L) {//一日以上経てば
            lastcount = 0;
        }
        //更新対象の場合は「回数＋2時間起算」
        if (lastcount < 5 && diff > 7200000L) {
            lastcount = lastcount + 1;
            lastcnttime = curtime;

            isCount = true;

        }

        // The count is always rewritten, even when it was only reset. The time is stored only for
        // a counted use, so the 2-hour gap is measured from the last counted use.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt("pref_key_screen_cnt", lastcount);
        if (isCount) {
            editor.putLong("pref_key_screen_time", lastcnttime);
        }
        editor.commit();

        return isCount;
    }

    public static boolean isApi23OrLater() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isApi24OrLater() {

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * 当ライブラリのバージョン情報を取得する
     *
     * @param context コンテキスト
     * @return ライブラリのバージョン情報<br>
     * …　プログラムバージョン
     */
    public static String getLibraryVersion(Context context) {

        // The result depends only on isHighPrecisionLog: high precision, including the unset
        // default, gives "4.12", and low precision gives "4.1201".
        return isHighPrecisionLog(context) ? "4.12" : "4.1201";
    }

    /**
     * [利用可否]API レベル24以上でライブラリが提供する機能において<br>
     * デバイスの Data Saver 機能が有効になっているか取得する<br>
     * (Android 7.0 以上のみ対応しています）
     *
     * @param context コンテキスト
     * @return Data Saver のステータス情報
     * <br>0 … OFF
     * <br>1 … ON
     * <br>Integer.MAX_VALUE … 取得失敗/Android 7.0未満
     */
    @SuppressLint("NewApi")
    public static int getDataSaverStatus(Context context) {

        int status = Integer.MAX_VALUE;

        // getRestrictBackgroundStatus exists from API 24, which is why the test is greater than M.
        // A whitelisted app counts as off. Any other value, or a failure, leaves
        // Integer.MAX_VALUE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                int dataSaverFlg =
                        connectivityManager.getRestrictBackgroundStatus();

                // OFF → 0
                if (ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED == dataSaverFlg ||
                        ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED == dataSaverFlg) {
                    status = 0;
                }
                // ON → 1
                else if (ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED == dataSaverFlg) {
                    status = 1;
                }
            } catch (Exception e) {
                LogUtils.logError(context, TAG, "getDataSaverFlagError", e);
            }
        }

        return status;
    }

    /**
     * [利用可否]ライブラリが提供する機能において<br>
     * デバイスの「データ利用オフ」設定のステータスを取得する
     *
     * @return ステータス情報<br>
     * <br>0 … モバイルデータ有効
     * <br>1 … オフ
     * <br>-1 … 取得失敗
     */
    public static int getMobileDataState(Context context) {

        int status = -1;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?> cmClass = cm.getClass();
        try {
            // Calls getMobileDataEnabled by reflection on the runtime ConnectivityManager class.
            // getDeclaredMethod finds it only when that exact class declares it. Any reflection or
            // invocation failure is logged, and -1 is returned.
            Method method = Class.forName(cmClass.getName()).getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            Boolean b = (Boolean) method.invoke(cm);

            if (b != null) {
                status = b ? 0 : 1;
            }

            method.setAccessible(false);
        } catch (Exception e) {
            LogUtils.logError(context, TAG, "getMobileDataOff", e);
        }

        return status;
    }

    /**
     * Android 端末の通貨設定値を取得する。<br>
     * ISO 4217準拠の通貨コードで取得する。<br><p>
     * 通貨：ISO 4217コード 例）JPY:日本円、USD:USドル、EUR:ユーロ、CNY:元。
     *
     * @param context コンテキスト
     * @return 通貨ISO 4217コード
     */
    public static String getLocaleCurrency(Context context) {

        String currency = null;
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale whose country is
            // not supported, such as a language-only locale. That exception is logged, and null is
            // returned.
            Currency cur = Currency.getInstance(Locale.getDefault());
            String code = cur.getCurrencyCode();

            if (TextChecks.isAlphabetic(code)) {
                currency=code;
            }

        } catch (Exception e) {
            LogUtils.logError(context, TAG, "getLocaleCurrency", e);
        }

        return currency;
    }

    /**
     * [ステータス]端末のバッテリーレベルを以下の式より算出する<p>
     * バッテリーレベル [%] = 現在の充電量 ÷ 本体容量 × 100<p>
     * 取得できない場合はnull
     */
    public static Integer getBatteryLevel(Context context) {

        Integer value = null;

        // With a null receiver, registerReceiver only returns the last sticky
        // ACTION_BATTERY_CHANGED intent and registers nothing.
        Intent intent =
                context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if (level != -1 && scale != -1) {
            // Uses integer division, so level 45 on scale 50 gives 90, and 2 on 3 gives 66.
            value = level * 100 / scale;
        }

        return value;
    }

    /**
     * [ステータス]位置情報の利用状態を取得する<br>
     * 0:ON（位置情報の権限も許可済み）<br>
     * 1:OFF（端末の位置情報設定がオフ）<br>
     * 2:ON（アプリの位置情報権限が未許可）
     */
    public static int getLocationMode(Context context) {

        // Returns 0 only when location is on and both coarse and fine permissions are held. The
        // settings check runs first, so a disabled setting gives 1 even without the permissions.
        int value = 0;

        // From API 19, a LOCATION_MODE of 0 means off, and a missing setting is treated the same
        // way. Before that, an empty list of allowed providers means off.
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            int mode;
            try {
                mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                LogUtils.logDebug(context, TAG, e.getMessage());
                mode = 0;
            }
            if (mode == 0) {
                value = 1;
            }

        } else if (TextUtils.isEmpty(
                Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.LOCATION_PROVIDERS_ALLOWED))) {
            value = 1;
        }

        if (value != 0) {
            return value;
        }

        //ACCESS_COARSE_LOCATIONと、ACCESS_FINE_LOCATIONの両方有効でOK
        if (!hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return 2;
        }

        return value;
    }

    /**
     * [ステータス]充電器の接続種別を取得する<br>
     * （-1:取得不可）
     */
    public static int getBatteryPlugged(Context context) {

        Intent intent =
                context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // 0 means running on battery, a BatteryManager.BATTERY_PLUGGED_* value means plugged in,
        // and -1 means the extra is absent.
        return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }

    /**
     * [ステータス]バッテリーの状態を取得する<br>
     * （-1:取得不可）
     */
    public static int getBatteryStatus(Context context) {

        Intent intent =
                context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Returns a BatteryManager.BATTERY_STATUS_* value, or -1 when the extra is absent.
        return intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    /**
     * アプリのスタンバイバケットを取得する
     * （Android 9未満はnull）
     *
     * @param context
     * @return Integer
     */
    @TargetApi(28)
    public static Integer getAppStandbyBucket(Context context) {
        // getAppStandbyBucket exists from API 28 and reports the calling app's own bucket.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        return usageStatsManager.getAppStandbyBucket();
    }

    /**
     * [ステータス]アプリのアクティビティ状態を取得する（Android 6未満は、取得処理を行わずnullとする）<br>
     * （1:inactive/0:inactiveでない）
     */
    @TargetApi(23)
    public static Integer isAppInactive(Context context) {

        if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT) {//Android 6未満の場合は、取得処理を行わずnullとする
            return null;
        }

        UsageStatsManager m = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

        // Asks about this app's own package. The package name is logged only when the app is
        // inactive and debug output is enabled.
        boolean isInactive = m.isAppInactive(context.getPackageName());

        if(isInactive){
            LogUtils.logDebug(context, "LOG", "PackageName:" + String.valueOf(context.getPackageName()));
        }

        return isInactive ? 1 : 0;
    }
}
