/*
 * Base for a network test process started by a scheduled action. doTesting runs its gates in
 * order: run interval, night hours, server switches, background run count, the subclass's
 * isMeasureAllowed, the Wi-Fi switch and finally a known action. When all pass, it starts the
 * signal and pressure listeners and a CurrentLocationTask, whose LocationCallback calls runTesting
 * on that task's thread. runTesting measures latency, sends action logs and stored logs, and ends
 * in releaseResources, which every early exit in doTesting also calls.
 */
package app.ralrevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;

import app.background.util.ActivityState;
import app.background.util.CommonUtils;
import app.background.util.ExceptionLogger;
import app.background.util.LocationInfo;
import app.background.util.LogUtils;
import app.background.util.PreferenceStore;
import app.background.util.PressureSensorReader;
import app.background.util.CellSnapshot;
import app.background.util.SignalStrengthResolver;
import app.background.util.WakeLockUtil;
import app.data.dao.ActionLogStore;
import app.data.dao.LastKnownLocationDao;
import app.upload.AuthKeyChecker;
import net.galtator.callback.TaskCallback;
import app.text.MessageBuilder;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class TestingProcessAbstract {
    public String logTag = "TestingProcessAbstract";
    /**
     * Created in doTesting just before the location task starts and null until then;
     * releaseResources checks both for null.
     */
    public SignalStrengthResolver signalResolver;
    public PressureSensorReader pressureReader;
    public Context context;
    /**
     * Not set in this class; releaseResources passes pendingResult to releaser only when both are
     * non-null.
     */
    public TaskCallback releaser;
    public Object pendingResult;
    public boolean useWakeLock = true;
    /**
     * Set by doTesting and read by releaseResources to rebuild the wake lock name.
     */
    public String action;

    /**
     * Hours from Calendar.HOUR_OF_DAY, 0 to 23, during which doTesting stops while
     * pref_log_exclude_hours_flag_new is true; at 02:30 the hour is 2, so the run stops.
     */
    public final static Integer[] excludedHours = new Integer[]{1,2,3,4};

    public abstract String getWakeLockName(String action);

    public abstract boolean isMeasureAllowed(String action, int logType, int secondLogType);

    public abstract void onStopped(String action, int logType, int secondLogType);

    /**
     * doTesting reads elements 0 and 1 as logType and secondLogType for the stay-alarm action
     * only, so the array needs at least two entries.
     */
    public abstract int[] getLogTypes(String action);

    public TestingProcessAbstract(Context context, String logTag, boolean useWakeLock) {
        this.context = context;
        this.useWakeLock = useWakeLock;
        this.logTag = logTag;
    }

    /**
     * Called from the location task's thread with the fix or null. Sends one action log, and a
     * second one about 10 seconds later when secondLogType is nonzero, then sends stored logs and
     * saves the fix. The finally block resets activity state and releases resources even after an
     * exception.
     */
    public void runTesting(String action, LocationInfo location, int logType, int secondLogType) {
        try {
            int myTid = android.os.Process.myTid();
            LogUtils.logDebug(context, logTag,
                    "Priority before change = " + String.valueOf(myTid) + ":"
                    + android.os.Process.getThreadPriority(myTid));
            LogUtils.logDebug(context, logTag, "NetworkTestingTask start");
            CellSnapshot signalState = new CellSnapshot(signalResolver);
            LatencyTask downloadTester = new LatencyTask(context,
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("pref_download_url", "https://latency.example/test.gif"));
            // logTypeが30の場合はダウンロード計測を行わない
            ComponentHolder components = logType == 30 ? new ComponentHolder() : downloadTester.execute();
            CommonUtils.sendActionLog(context, signalResolver, pressureReader, location, components,
                    ActivityState.getInstance(), null, logType, signalState, true);

            // 2回目のログ種別がある場合は10秒待ってから再度計測
            if (secondLogType != 0) {
                try {
                    // An interrupt only cuts the wait short; the second measurement still runs.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {}
                CellSnapshot secondSignalState = new CellSnapshot(signalResolver);
                ComponentHolder secondComponents = new LatencyTask(context,
                        PreferenceManager.getDefaultSharedPreferences(context)
                                .getString("pref_download_url", "https://latency.example/test.gif")).execute();
                CommonUtils.sendActionLog(context, signalResolver, pressureReader, location, secondComponents,
                        ActivityState.getInstance(), null, secondLogType, secondSignalState, false);
            }

            // Log type 30 and the by-location action send no stored logs and leave the last known
            // location unchanged.
            if (logType != 30 && !action.equals("ACTION_NOTIFICATION_ALARM_BYLOCATION")) {
                ActionLogStore actionLogStore = ActionLogStore.getInstance();
                // The stay-alarm action counts unsent rows in StayActionLog and every other action
                // in ActionLog; the count is compared with pref_log_unsend_limit, default 1.
                String tableName = action.equals("ACTION_NOTIFICATION_RALREVEL_STAY_ALARM") ? "StayActionLog" : "ActionLog";
                // 保存ログ数確認
                if (actionLogStore.countUnsend(context, tableName)
                        >= PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_log_unsend_limit", 1)) {
                    new LogSendHandler(context, action).sendLogs();
                    LogUtils.logDebug(context, logTag, "NetworkTestingTask end");
                } else {
                    LogUtils.logDebug(context, logTag, "LogsNumber small no send");
                }
                // 最新の位置情報を更新
                if (location != null) {
                    // Clearing before saving leaves only the newest fix stored.
                    LastKnownLocationDao.getInstance().deleteAll(context);
                    LastKnownLocationDao.getInstance().save(context, location);
                }
            }
        } catch (Exception e) {
            LogUtils.logError(context, logTag, "NetworkTestingTask", e);
        } finally {
            ActivityState.getInstance().reset();
            releaseResources();
        }
    }

    /**
     * Runs on the caller's thread and returns once the location task has started; the measurement
     * continues in runTesting. Every gate that stops the run calls releaseResources first, even
     * before the wake lock is taken, when release only logs that no lock is active.
     */
    public void doTesting(final String action, int logType, int secondLogType) {
        LogUtils.logDebug(context, logTag, MessageBuilder.start("doTesting Start:").append(String.valueOf(action)).toString());
        this.action = action;

        // BG動作時と、フォアグランドアラーム動作時 は起動間隔チェック処理を入れる。
        long lastExecutedTime;
        // A stored 0 means no earlier run. The absolute difference is used, so a current time
        // within 15 seconds on either side of the stored time stops the run. The time is stored
        // only when the run goes on, so skipped triggers do not extend the window.
        if ("ACTION_NOTIFICATION_ALARM_BACKGROUND".equals(action)) {
            lastExecutedTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_key_log_runing_time", 0);
            if (lastExecutedTime != 0) {
                GregorianCalendar calendar = new GregorianCalendar();
                long longCurrentTime = calendar.getTimeInMillis();
                long diffTime = Math.abs(longCurrentTime - lastExecutedTime);
                if (diffTime < 15000L) {// 起動時間が short 値 未満の場合は処理中止
                    releaseResources();
                    LogUtils.logDebug(context, logTag, "INTENT_ContinueBackgroundLogs_skipped");
                    return;
                }
            }
            // last time to update
            PreferenceStore.updateLogRunningTime(context);
        }

        // Same check for the foreground action with a 10 second window and its own stored time: a
        // last run at 1,000,000 ms and a current time of 1,008,000 ms give 8000, below 10000, so
        // the run stops.
        if ("ACTION_NOTIFICATION_ALARM_FOREGROUND".equals(action)) {
            // フォアグランドアラーム動作時間間隔の確認（想定外の場合）
            lastExecutedTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("pref_key_foreground_log_runing_time", 0);
            if (lastExecutedTime != 0) {
                GregorianCalendar calendar = new GregorianCalendar();
                long longCurrentTime = calendar.getTimeInMillis();
                LogUtils.logDebug(context, logTag, MessageBuilder.start("INTENT_ContinueForeLogs_skipped:")
                                .append(String.valueOf(longCurrentTime))
                                .append(":").append(String.valueOf(lastExecutedTime))
                                .toString());
                long diffTime = Math.abs(longCurrentTime - lastExecutedTime);
                if (diffTime < 10000L) {// 起動時間が short 値 未満の場合は処理中止
                    releaseResources();
                    LogUtils.logDebug(context, logTag, "INTENT_ContinueForeLogs_skipped");
                    return;
                }
            }
            // last time to update
            PreferenceStore.updateForegroundLogRunningTime(context);
        }

        boolean pref_key_log_exclude_hours_flag_new =
                PreferenceManager.getDefaultSharedPreferences(context).
                        getBoolean("pref_log_exclude_hours_flag_new", true);

                // 除外時間フラグがtrueのみ中断処理が必要
        if (pref_key_log_exclude_hours_flag_new) {
            Integer hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if(Arrays.asList(excludedHours).contains(hour)){
                releaseResources();
                LogUtils.logDebug(context, logTag, "INTENT_skip_Night_PERIOD");
                return;
            }
        }

        // 通信判定WakeLock起動
        if (useWakeLock) {
            // Taken only after the interval and night checks, so those exits have no lock to free.
            WakeLockUtil.startWakeLock(context, getWakeLockName(action));
        }

        // When refreshSwitchExpiry returns true, the auth key decides: an unavailable key stores
        // the send-off flag as true and stops; otherwise the flag is stored as false and the saved
        // user id is removed. When it returns false, either stored switch being on stops the run.
        if (CommonUtils.refreshSwitchExpiry(context)){
            boolean isLoggingServerSendOff = new AuthKeyChecker(context).isKeyUnavailable();
            if (isLoggingServerSendOff) {
                releaseResources();
                LogUtils.logDebug(context, logTag, "INTENT_SEREVER_LOGGING_STOP");
                // もし、isLoggingServerSendOff (「ログ送信停止」スイッチがON/OFF) がtrueだったら、【すでに】ログ送信を停止していることを記録
                PreferenceStore.setLogServerSendOnOff(context, isLoggingServerSendOff);
                return;
            }

            // スイッチ復帰後はユーザーIDを削除する
            PreferenceStore.setLogServerSendOnOff(context, isLoggingServerSendOff);
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.remove("pref_key_euuser_id");
                editor.commit();
            } catch (Exception e) {
                LogUtils.logError(context, "LorraraPreferenceManager", "remove", e);
            }
        }else{
            // ログ送信停止スイッチ確認
            Boolean isLogServerSendOnOff = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_log_server_send_onoff", false);
            Boolean isLogServerUpdateOnOff = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_log_server_update_onoff", false);
            if (isLogServerSendOnOff || isLogServerUpdateOnOff) {// スイッチONのとき
                releaseResources();
                LogUtils.logDebug(context, logTag, String.format("INTENT_LOGGING_CONTROL:%s", "LOG STOP"));
                return;
            }else{
                LogUtils.logDebug(context, logTag, String.format("INTENT_LOGGING_CONTROL:%s", "LOG CONTINUE"));
            }
        }

        // BGアラーム動作だけ実行。
        if ("ACTION_NOTIFICATION_ALARM_BACKGROUND".equals(action)) {
            // The count is read and saved before the later gates, so a run that stops afterwards
            // still counts. A stored 60 passes and saves 61, and the next background run stops
            // here.
            int maxBgLoggingTimesInOneSession = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_key_maxbgloggingtimes_in_onesession", 0);
            // マックスログの数を超えたら、処理しない
            // 実行回数判定
            if (maxBgLoggingTimesInOneSession > 60) {
                releaseResources();
                LogUtils.logDebug(context, logTag,  "INTENT_MAXLOGGINGTIME_STOP");
                return;
            }
            // 現在のログ数+1を保存
            PreferenceStore.setMaxBgLoggingTimesInOneSession(context, maxBgLoggingTimesInOneSession + 1);
        }

        // Subclass gate, checked after the counters are updated and before any sensor is started.
        if (!isMeasureAllowed(action, logType, secondLogType)){
            releaseResources();// 実行しない場合処理を中止
            return;
        }

        // 各センサー情報の取得
        // 電波状況
        signalResolver = new SignalStrengthResolver(context);
        // Listening starts before the Wi-Fi check because that check reads the network type from
        // this resolver.
        signalResolver.startListening();
        // 気圧
        pressureReader = new PressureSensorReader(context);
        pressureReader.bind();

        // Wifi時のログ送信設定
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean pref_key_log_wifitrace_log_onoff = sharedPreferences.getBoolean("pref_key_log_wifitrace_log_onoff", true);

        // WIFI接続時のログ送信スイッチがOFFで、WIFIがオンだった場合
        if (!pref_key_log_wifitrace_log_onoff) {
            int networkType = signalResolver.getNetworkType();
            // A connection type of 1 stops the run only when pref_key_log_wifitrace_log_onoff,
            // default true, is false.
            if (1 == signalResolver.getNetworkConnectionType(networkType)) {
                releaseResources();// 通信判定WakeLock終了
                LogUtils.logDebug(context, logTag, "INTENT_WifiTraceLogs_skipped");
                return;
            }
        }

        // logTypeによって、処理をわける
        if (action.equals("ACTION_NOTIFICATION_RALREVEL_STAY_ALARM")) {
            // Only the stay-alarm action takes its log types from the subclass, replacing the
            // values passed in.
            int[] array = this.getLogTypes("ACTION_NOTIFICATION_RALREVEL_STAY_ALARM");
            logType = array[0];
            secondLogType = array[1];
        }
        // 想定外のAction(Intent)で起動された場合、リリース処理する
        if (!"ACTION_NOTIFICATION_ALARM_BACKGROUND".equals(action)
                && !"ACTION_NOTIFICATION_ALARM_AT_ONCE".equals(action)
                && !"ACTION_NOTIFICATION_ALARM_FOREGROUND".equals(action)
                && !"ACTION_NOTIFICATION_RALREVEL_STAY_ALARM".equals(action)
                && !"ACTION_NOTIFICATION_ALARM_DOWNLOAD".equals(action)
                && !"ACTION_NOTIFICATION_ALARM_UPLOAD".equals(action)) {
            // An unknown action starts no location task, yet onStopped below still runs.
            releaseResources();// 通信判定WakeLock終了
            LogUtils.logDebug(context, logTag, "invalid intent action=" + action);
        } else {
            // 想定内の場合は GPS起動後処理に入る
            // Activity状態リセット
            ActivityState.getInstance().reset();
            LogUtils.logDebug(context, logTag, String.format("INTENT_EXTRA_LOG_TYPE=%d,INTENT_EXTRA_SECOND_LOG_TYPE=%d", logType, secondLogType));
            // Uncaught exceptions on the location thread go to ExceptionLogger rather than ending
            // the process silently.
            Thread current = new CurrentLocationTask(context, new LocationCallback(this, action, logType, secondLogType));
            current.setUncaughtExceptionHandler(new ExceptionLogger(context));
            current.start();
        }

        // Reached once the location task has started or the action was rejected, not when the test
        // completes; the early returns above skip it.
        onStopped(action, logType, secondLogType);
    }

    /**
     * Each step checks for null. The phone state listener reference is cleared after LISTEN_NONE
     * unregisters it, so a repeated call does not unregister it again.
     */
    public void releaseResources() {
        if (signalResolver != null) {
            LogUtils.logDebug(signalResolver.context, "SignalStrengthResolver", "unbindSignalStrength");
            if (signalResolver.phoneStateListener != null) {
                if (signalResolver.telephonyManager != null) {
                    signalResolver.telephonyManager.listen(signalResolver.phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    signalResolver.phoneStateListener = null;
                }
            }
        }
        if(pressureReader != null){
            pressureReader.unbind();
        }

        // WakeLock解除
        if (useWakeLock) {
            // Rebuilt from the stored action, so it matches the name doTesting used for the same
            // action.
            String wakeLockName = getWakeLockName(action);
            PowerManager.WakeLock wakeLock = WakeLockUtil.getWakeLock(wakeLockName);
            if (wakeLock != null) {
                try {
                    wakeLock.release();
                    // The lock leaves the WakeLockUtil map only when release does not throw.
                    WakeLockUtil.wakeLocks.remove(wakeLockName);
                    LogUtils.logDebug(context, "WakeLockUtil", "wakelock release:" + wakeLockName);
                } catch (Exception e) {
                    LogUtils.logError(context, "WakeLockUtil", e.getMessage(), e);
                }
            } else {
                LogUtils.logDebug(context, "WakeLockUtil", "no actived wakelock:" + wakeLockName);
            }
        }
        // Fires after the sensors and lock are freed, on each call where both fields are set.
        if (releaser != null && pendingResult != null) {
            releaser.onResult(pendingResult);
        }
    }
}
