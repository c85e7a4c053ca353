/*
 * Acts as the app-facing entry point to a background network-logging library. A single instance,
 * obtained through getInstance, seeds default preferences the first time it is built. It then
 * exposes setters that each write one key into the default SharedPreferences with a synchronous
 * commit, logging and swallowing any error. Start and stop methods flip flags in PreferenceStore
 * and schedule or cancel work through AlarmReceiver; restartLogging, rebootLogging and
 * startLogging read those flags back to decide what to do. Other helpers copy the database file to
 * the cache, read the first stored JSON record, and run send tasks on new threads.
 */
package jp.co.lorrara.networkconnectivity.lib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import android.preference.PreferenceManager;

import app.data.dao.LogStore;
import action.log.mapping.JsonRawData;
import app.foreground.ForegroundLifecycleHandler;
import app.ralrevel.BlackholeLogSendTask;
import app.ralrevel.LogSendTask;
import app.background.util.CommonUtils;
import app.background.util.LocationInfo;
import app.background.util.LogUtils;
import app.background.util.PreferenceStore;
import app.background.util.SetupPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import jp.co.lorrara.networkconnectivity.lib.service.AlarmReceiver;

public class NetworkConnectivity {



    public final static String KEY_ON_NETWORK_CONNECTIVITY_LISTENER_RESULT_KEY = "key_on_network_connectivity_listener_result";

    public final static String KEY_ON_NETWORK_CONNECTIVITY_LISTENER_RESULT_SUCCESS = "SUCCESS";

    public final static String KEY_ON_NETWORK_CONNECTIVITY_LISTENER_RESULT_FINISH = "FINISH";

    public final static String KEY_ON_NETWORK_CONNECTIVITY_LISTENER_RESULT_FAIL = "FAIL";

    public final static String KEY_ON_NETWORK_CONNECTIVITY_LISTENER_DATA = "key_on_network_connectivity_listener_data";

    /**
     * Per the trailing note, this value is in seconds.
     */
    public static final int DEFAULT_LOG_INTERVAL_SEC = 1800;//sec

    public static final int DEFAULT_LOG_UNSEND_LIMIT = 1;

    public static final String DEFAULT_HTTPS_DOWNLOAD_URL = "https://speed-ssl.example/test.gif";

    public static final String DEFAULT_DOWNLOAD_URL = "http://speed.example/test.gif";

    public static final String PRODUCTION_SERVER_URL = "https://log.example/mobile" ;

    public static final String STAGING_SERVER_URL = "https://stg.example/mobile" ;

    /**
     * Holds the object built by getInstance, which keeps the first Context passed in. Later calls
     * with a different Context still get the object bound to the first one.
     */
    public static NetworkConnectivity instance = null;

    public static final String KEY_ON_NETWORK_CONNECTIVITY_LISTENER_ACTION = "key_on_network_connectivity_listener_action";

    public static final String KEY_ON_NETWORK_CONNECTIVITY_LISTENER_ACTION_SEND = "key_on_network_connectivity_listener_action_send";

    public static final String KEY_ON_NETWORK_CONNECTIVITY_LISTENER_ACTION_NEXT = "key_on_network_connectivity_listener_action_next";

    public static final String KEY_ON_NETWORK_CONNECTIVITY_LISTENER_RESTCNT = "key_on_network_connectivity_listener_restcnt";



    /**
     * Set once by the constructor and used by every method for preferences, alarms and file paths.
     */
    public Context context = null;

    /**
     * Runs the first-time setup only while the setup flag is false. Because getInstance builds the
     * object just once, this check normally runs once per process.
     */
    public NetworkConnectivity(Context mcontext){

        this.context = mcontext ;

        SetupPreferences setupPreferences = new SetupPreferences(context);

        // The flag is read from SetupPreferences.preferences, not from the default
        // SharedPreferences that the seeded values below are written to.
        if(setupPreferences.preferences.getBoolean("AGOOPSDKSETUP_NEW2019_0211", false)){

            LogUtils.logDebug(context, "NetworkConnectivityLog", "isSetupOver = true");


        }else{

            LogUtils.logDebug(context, "NetworkConnectivityLog", "isSetupOver = false");

            // 初期パラメータを設定
            LogUtils.logDebug(context, "Preference", "setDefaultParameter start");

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            try {
                SharedPreferences.Editor editor = prefs.edit();

                // If encoding throws, authKey keeps this initial value, and that value is what
                // gets committed under the key below.
                String authKey = "";
                try {
                    authKey = CommonUtils.encodeString("AUTH_CIPHER_KEY_PLACEHOLDER", "YOUR_AUTHENTICATION_KEY");
                } catch (Exception e) {
                    LogUtils.logDebug(context, "Preference", e.getMessage());
                }
                editor.putString("pref_key_lorrara_authentication_decrypt_key", authKey);

                String serverUrl = "";
                try {
                    serverUrl = CommonUtils.encodeString("URL_CIPHER_KEY_PLACEHOLDER", "https://roundrobin-log.example/mobile");
                } catch (Exception e) {
                    LogUtils.logDebug(context, "Preference", e.getMessage());
                }
                editor.putString("pref_key_lorrara_server_base_url_decrypt_key", serverUrl);

                // Seeds the application name, the unsend limit of 1 and a download URL, in the
                // same editor as the encoded values.
                editor.putString("pref_application_name", CommonUtils.getApplicationName(context));
                editor.putInt("pref_log_unsend_limit", DEFAULT_LOG_UNSEND_LIMIT);
                editor.putString("pref_download_url", "https://latency.example/test.gif");
                // commit writes synchronously, so the defaults are on disk before the setup flag
                // is set below; its boolean result is ignored.
                editor.commit();
            } catch (Exception e) {
                LogUtils.logError(context, "Preference", "setDefaultParameter", e);
            }

            // セットアップ完了フラグを設定
            try {
                // The flag is set even when the defaults block above failed, because that failure
                // is caught and only logged. A failed seeding is therefore not retried on the next
                // construction.
                SharedPreferences.Editor editor = setupPreferences.preferences.edit();
                editor.putBoolean("AGOOPSDKSETUP_NEW2019_0211", true);
                editor.commit();
            } catch (Exception e) {
                LogUtils.logError(setupPreferences.context, setupPreferences.tag, "putBoolean", e);
            }

        }

    }

    public static final String KEY_LISTENER_CURRENT_LOCATION = "NC_INTENT_KEY_LOG_CURRENT_LOCATION";

    /**
     * シングルトンインスタンスを取得
     *
     * @param context
     *            Contextを格納
     */
    public synchronized static NetworkConnectivity getInstance(Context context) {

        // Being synchronized, this stops two threads from both seeing null, building two objects
        // and running the first-time setup twice.
        if (instance == null) {
            instance = new NetworkConnectivity(context);
        }

        return instance;
    }

    /**
     * Returns the json of the first stored record under "RALREVEL_JSON_INFO". Returns null when the
     * list is null or empty.
     */
    public String getLifeAPIJson(){

        // Creates the LogStore singleton lazily when no other code has created it yet.
        if (LogStore.instance == null) {
            LogStore.instance = new LogStore();
        }

        String returnVal = null ;

        List<JsonRawData> dataList = LogStore.instance.findByDiv(context, "RALREVEL_JSON_INFO");

        // Only the first record counts: with three stored records, the json of index 0 is returned
        // and the other two are ignored.
        if (dataList != null && dataList.size() > 0) {

            JsonRawData rawData = dataList.get(0);

            returnVal = rawData.json ;

        }

        return returnVal ;

    }

    /**
     * Stores the flag exactly as passed. Nothing here reads it back.
     */
    public void canGetAdverbingId(boolean canAdverbingGet){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pref_key_have_adverb_string", canAdverbingGet);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putBoolean", e);
        }

    }

    /**
     * Overwrites the default of 1 seeded by the constructor. There is no range check, so zero or a
     * negative value is stored unchanged.
     */
    public void setLogUnsendLimit(int param){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("pref_log_unsend_limit", param);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putInt", e);
        }

    }

    /**
     * Replaces the download URL seeded by the constructor. It is not encoded, unlike the server
     * URL.
     */
    public void setDownloadUrl(String url){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_download_url", url);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    /**
     * This setter and the ones below share one pattern: open the default preferences, put one
     * value, commit, and log any exception instead of throwing.
     */
    public void setWifiTraceFlag(boolean isLogAction){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pref_key_log_wifitrace_log_onoff", isLogAction);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putBoolean", e);
        }

    }

    /**
     * The ID is stored in plain form under its own key.
     */
    public void setExternalID(String externalID){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_external_id", externalID);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    public void setUserID(String userID){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_user_id", userID);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    /**
     * isPause is stored unchanged under this key, so readers of the key see true while paused.
     */
    public void setPauseLogging(boolean isPause){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pref_key_log_server_update_onoff", isPause);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putBoolean", e);
        }

    }

    public void setScreenLogOnFlag(boolean isLogScreen){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pref_key_log_screen_onoff", isLogScreen);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putBoolean", e);
        }

    }

    /**
     * The key name carries a "_new" suffix; readers must use exactly this key to see the value.
     */
    public void setLogExcludeHoursFlag(boolean isExcludeHours){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("pref_log_exclude_hours_flag_new", isExcludeHours);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putBoolean", e);
        }

    }

    /**
     * Copies the database file into a scratch folder under the cache directory and returns the
     * copy's path. Returns null when the database file does not exist or cannot be copied.
     */
    public String getLogFile(){

        // getDatabasePath only builds the path; the file may not exist, which the check further
        // down handles.
        String dbPath = context.getDatabasePath("ConnLib20190607.db").getPath();

        File tmpFile = new File(dbPath);
        StringBuilder sb = new StringBuilder();

        String tmpLogPath = context.getCacheDir().toString()
                + "/" + context.getPackageName() + "/tmp/";

        File tmpLogFileDir = new File(tmpLogPath);
        // The scratch folder is emptied on every call, so only the latest copy remains and any
        // path returned earlier stops pointing at a file.
        if(tmpLogFileDir.exists()){
            CommonUtils.deleteRecursive(tmpLogPath);
        }

        // The folder is recreated even when the database is missing, so a call with no database
        // still leaves an empty folder behind.
        tmpLogFileDir.mkdirs();

        // The copy keeps the same file name as the database, placed inside the scratch folder.
        String tmpFilePath = sb.append(tmpLogPath).append("ConnLib20190607.db").toString();

        // When the database file is absent, no copy is made and the method returns null.
        if(tmpFile.exists()){
            File tmpLogFile = new File(tmpFilePath);
            java.nio.channels.FileChannel channel_inp = null;
            java.nio.channels.FileChannel channel_out = null;
            try {
                channel_inp = new FileInputStream(tmpFile).getChannel();
                channel_out = new FileOutputStream(tmpLogFile).getChannel();
                // Copies from offset 0 up to the size of the input at this moment, so the copy is
                // a snapshot taken at call time.
                channel_inp.transferTo(0, channel_inp.size(), channel_out);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // Each channel is closed in its own try, so a failure closing the input does not
                // skip closing the output.
                try {
                    if (channel_inp != null) channel_inp.close();
                } catch (IOException e) {
                }
                try {
                    if (channel_out != null) channel_out.close();
                } catch (IOException e) {
                }
            }
            return tmpFilePath;
        }

        return null;
    }

    /**
     * Scheduling happens only while the start flag is false, so repeated calls are no-ops. The
     * stop flag is cleared so both flags agree that logging is on.
     */
    public void startLogging() {

        boolean isAlarmStart = PreferenceStore.isStartAlarm(context);

        if (!isAlarmStart) {
            AlarmReceiver.setBackgroundAlarm(context, true);
            PreferenceStore.setStartAlarm(context, true);
            PreferenceStore.setStopAlarm(context, false);
        }

    }

    /**
     * Passes executionTime as the second argument of startAlarmAtOnce, with 0 as the third.
     */
    public void startLoggingAtOnce(int executionTime) {

        AlarmReceiver.startAlarmAtOnce(context, executionTime, 0);

    }

    /**
     * Same call as startLoggingAtOnce(int), but with a fixed 30 in place of executionTime.
     */
    public void startScreenOnLoggingAtOnce() {

        AlarmReceiver.startAlarmAtOnce(context, 30, 0);

    }

    public void setApplicationOptInVersion(String mVersion){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_optin_version", mVersion);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    /**
     * Passes a named action string and the fixed number 37 to AlarmReceiver.
     */
    public void startSpeedLoggingAtOnce(){

        AlarmReceiver.startAlarmSpeedAtOnce(context, "ACTION_NOTIFICATION_ALARM_DOWNLOAD", 37);

    }

    /**
     * The flags change before the alarms are cancelled, so a later startLogging sees the start
     * flag false and schedules again.
     */
    public void stopLogging() {

        PreferenceStore.setStartAlarm(context, false);
        PreferenceStore.setStopAlarm(context, true);
        AlarmReceiver.stopAllAlarms(context);

    }

    /**
     * Differs from stopLogging only in calling resetAlarms instead of stopAllAlarms; both leave
     * the same flag state.
     */
    public void stopNetworkTestingLogging() {

        PreferenceStore.setStartAlarm(context, false);
        PreferenceStore.setStopAlarm(context, true);
        AlarmReceiver.resetAlarms(context);

    }

    /**
     * The key is encoded under the same fixed key that the constructor uses, so the stored value
     * has the same form as the seeded one. On failure the empty string is stored, replacing any
     * earlier key.
     */
    public void setAuthenticationKey(String _setAuthKey) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String encryptedKey;
        try {
            encryptedKey = CommonUtils.encodeString("AUTH_CIPHER_KEY_PLACEHOLDER", _setAuthKey);
        } catch (Exception e) {
            LogUtils.logDebug(context, "Preference", e.getMessage());
            encryptedKey = "";
        }

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_lorrara_authentication_decrypt_key", encryptedKey);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    /**
     * Passes the Boolean straight to PreferenceStore. A null Boolean is passed through as is.
     */
    public void setIsDebugMode(Boolean _isDebug) {

        PreferenceStore.setDebugLogOutput(context, _isDebug);

    }

    public void setDeviceKey(String mDeviceKey){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_lorrara_device_key", mDeviceKey);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    public void setUniqueSessionId(String uniqueSessionId){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_log_uniquesessionid", uniqueSessionId);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    /**
     * This setter and setSendLogApiUrl below follow the same one-key pattern; neither checks its
     * input.
     */
    public void setLogIntervalSec(int spaceTime){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("pref_log_interval_new_key", spaceTime);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putInt", e);
        }
    }

    public void setSendLogApiUrl(String apiUrl){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_send_log_api_url", apiUrl);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    /**
     * Mirrors setAuthenticationKey for the server URL. It uses the URL cipher key that the
     * constructor also used, so the stored value has the same form as the seeded one.
     */
    public void setServerUrl(String str){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String encryptedUrl;
        try {
            encryptedUrl = CommonUtils.encodeString("URL_CIPHER_KEY_PLACEHOLDER", str);
        } catch (Exception e) {
            LogUtils.logDebug(context, "Preference", e.getMessage());
            encryptedUrl = "";
        }

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_lorrara_server_base_url_decrypt_key", encryptedUrl);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    public void sendLogHeadAppOptionInfo(String info){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_key_speed_send_log_appptioninfo", info);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    /**
     * Always returns null; no field or preference is read.
     */
    public String getModuleFixedSessionId() {
        return null;
    }

    /**
     * The value comes from CommonUtils and is not cached here.
     */
    public String getModuleSessionId() {
        return CommonUtils.getSessionId(context);
    }

    /**
     * Stores the given string as is; this class does not read it back.
     */
    public void setOnNetworkConnectivityListener(String onNetworkConnectivityListener){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        try {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("pref_on_network_connectivity_listener_key", onNetworkConnectivityListener);
            editor.commit();
        } catch (Exception e) {
            LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
        }

    }

    /**
     * Despite the name, this returns nothing. It turns debug output on and has the same effect as
     * setIsDebugMode(true).
     */
    public void isDebugMode(){

        PreferenceStore.setDebugLogOutput(context, true);

    }

    /**
     * Timer Setup用
     */
    public AlarmReceiver alarmReceiver = new AlarmReceiver();


    /**
     * Kept so that unRegisterForegroundLifeCycle can pass the same object that was registered.
     */
    public ForegroundLifecycleHandler foregroundLifeCycleCallbacks = null;

    public void registerForegroundLifeCycle(Application application){

        // registerActivityLifecycleCallbacks exists from API level 14. Below that level nothing is
        // registered and the field stays null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){

            foregroundLifeCycleCallbacks = new ForegroundLifecycleHandler();

            application.registerActivityLifecycleCallbacks(foregroundLifeCycleCallbacks);

        }

    }

    public void unRegisterForegroundLifeCycle(Application application){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){

            // The null check, together with clearing the field afterwards, makes a second
            // unregister call a no-op.
            if(foregroundLifeCycleCallbacks != null){

                application.unregisterActivityLifecycleCallbacks(foregroundLifeCycleCallbacks);

                foregroundLifeCycleCallbacks = null;

            }


        }
    }

    /**
     * The flag is stored as the letter "H" when true and "L" when false.
     */
    public void setHighLocationPrecise(boolean isApply){

        if(isApply){

            PreferenceStore.setLogHighPrecise(context , "H");

        }else{

            PreferenceStore.setLogHighPrecise(context , "L");

        }

    }

    /**
     * Uses the alarmReceiver field, unlike startLoggingByLocation, which creates its own receiver.
     */
    public void startSpeedLogging() {

        alarmReceiver.toggleScheduledTask(context , true);

    }

    public void stopSpeedLogging() {

        alarmReceiver.toggleScheduledTask(context , false);

    }

    /**
     * Preference にスタートフラグ発行
     */
    public void permitBackgroundLog(boolean launchFlg) {

        // Only sets the start flag and schedules nothing. If launchFlg is true, a later
        // startLogging sees the flag set and skips scheduling.
        PreferenceStore.setStartAlarm(context, launchFlg);

    }

    public void startBackgroundSpeedLogging() {

        AlarmReceiver.startAlarms(context);

    }

    /**
     * The no-argument overload passes the fixed values 19 and 16.
     */
    public void startLoggingAtOnce() {

        AlarmReceiver.startAlarmAtOnce(context, 19, 16);

    }

    /***
     * Log送信
     */
    public void sendContinueLogs(){
        // Each call starts a new thread and returns at once; nothing joins or tracks the thread.
        LogSendTask task = new LogSendTask(context, "ACTION_NOTIFICATION_ALARM_BYLOCATION");
        new Thread(task).start();

    }

    public void sendJson(){
        // Same fire-and-forget thread pattern as sendContinueLogs, using a different task.
        Thread task = new Thread(new BlackholeLogSendTask(context));
        task.start();
    }

    public void stopBackgroundSpeedLogging() {
        AlarmReceiver.stopSpeedAlarm(context);
    }

    public void startLoggingByLocation(LocationInfo info){
        // Builds a fresh AlarmReceiver for each call rather than using the alarmReceiver field.
        new AlarmReceiver().startTestingByLocation(context, info);
    }

    /**
     * Acts only when logging was started. stopLogging clears the start flag first, so the
     * following startLogging does not skip scheduling.
     */
    public void restartLogging(){
        boolean isLogging = PreferenceStore.isStartAlarm(context);
        if(isLogging){
            stopLogging();
            startLogging();
        }
    }

    public void rebootLogging(){

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the stop flag straight from the default preferences under this key, with false
        // when the key is absent.
        boolean stopalarmflg = prefs.getBoolean("pref_is_stop_alarm",false);
        if (stopalarmflg){
            return;
        }

        // Unlike startLogging, this path neither checks the start flag nor clears the stop flag; a
        // false stop flag is what let it reach this point.
        AlarmReceiver.setBackgroundAlarm(context, true); // 再起動後ログを開始する。

        //設定状態は起動中に変える。
        PreferenceStore.setStartAlarm(context, true);

    }

    public void stopContinueLogSend(){
        // Only clears the flag in PreferenceStore; no alarm or running thread is touched here.
        PreferenceStore.setConfigContinueLogSendFlag(context,false);

    }


}
