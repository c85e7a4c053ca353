/*
 * Arms, cancels and dispatches the app's periodic logging and speed-test work. Static helpers post
 * AlarmManager broadcasts addressed to this receiver, or send immediate ones. onReceive routes
 * each broadcast by action. From API 23 it hands the work to NetworkTestingJobScheduleService
 * under fixed job ids. Before API 23 it re-arms the next alarm itself and starts
 * NetworkTestingJobService with the same action and log-type extras. Preference flags read in
 * onReceive decide whether a chain continues, and instance methods add an executor-driven
 * repeating speed trigger and a one-off test at a supplied location.
 */
package jp.co.lorrara.networkconnectivity.lib.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import app.ralrevel.NetworkTestingWakeLock;
import app.ralrevel.TestingProcessAbstract;
import app.background.util.ActivityState;
import app.background.util.CommonUtils;
import app.background.util.LocationInfo;
import app.background.util.LogUtils;
import app.background.util.PreferenceStore;
import app.background.util.PressureSensorReader;
import app.background.util.SignalStrengthResolver;

import com.google.android.gms.location.ActivityRecognitionResult;

import java.util.Calendar;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Instance state lives only as long as one receiver object, so the scheduled-task fields only
 * coordinate toggleScheduledTask calls made on that same instance.
 */
public class AlarmReceiver extends BroadcastReceiver {
    
    /**
     * Set by onReceive, toggleScheduledTask and startTestingByLocation; the repeating runnable
     * reads it at each run, so the last assignment wins.
     */
    public Context appContext;
    public SignalStrengthResolver signalResolver;
    /**
     * Non-null means this instance has an active repeating task; toggleScheduledTask uses it to
     * refuse a second start and to decide whether stop has anything to cancel.
     */
    public ScheduledFuture<?> scheduledTask = null;
    public ScheduledExecutorService scheduledService = null;
    /**
     * Static, so it is shared by every instance and overwritten by each startTestingByLocation
     * call, including with null.
     */
    public static LocationInfo customLocation ;
    /**
     * From API 23 this cancels all five job ids; before API 23 it cancels only the background
     * alarm and stops the logging service.
     */
    public static void stopAllAlarms(Context context) {
        if (CommonUtils.isApi23OrLater()) {
            NetworkTestingJobScheduleService.cancelJob(context, 889001);
            NetworkTestingJobScheduleService.cancelJob(context, 889002);
            NetworkTestingJobScheduleService.cancelJob(context, 889003);
            NetworkTestingJobScheduleService.cancelJob(context, 889004);
            NetworkTestingJobScheduleService.cancelJob(context, 889005);
        } else {
            setBackgroundAlarm(context, false);
            NetworkTestingJobService.stopLogging(context);
        }
    }
    /**
     * setDownloadAlarm(false) runs on every API level; its cancel matches the pending alarm by
     * component, action and request code, because PendingIntent matching ignores extras.
     */
    public static void stopSpeedAlarm(Context context) {
        if (CommonUtils.isApi23OrLater()) {
            // From API 23 the periodic speed job is cancelled as well.
            NetworkTestingJobScheduleService.cancelJob(context, 889003);
        }
        setDownloadAlarm(context, false);
        // Clearing the flag keeps an alarm already in flight from re-arming itself (or, from API
        // 23, from scheduling the speed job) in onReceive.
        PreferenceStore.setStartSpeedAlarm(context,false);
    }
    /**
     * Touches only the periodic background job or alarm, leaving speed and one-time work
     * scheduled.
     */
    public static void resetAlarms(Context context) {
        if (CommonUtils.isApi23OrLater()) {
            NetworkTestingJobScheduleService.cancelJob(context, 889001);
        } else {
            setBackgroundAlarm(context, false);
            NetworkTestingJobService.stopLogging(context);
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both log types are read from the extras, so a broadcast without extras is dropped even
        // when its action would otherwise be handled.
        if ((context == null) || (intent == null))
        {
            return;
        }
        if (intent.getExtras() == null) return;
        String action = intent.getAction();
        // Missing log types default to 0, which matches none of the special cases such as 31
        // below.
        int log_type = intent.getExtras().getInt("INTENT_EXTRA_LOG_TYPE", 0);
        int second_log_type = intent.getExtras().getInt("INTENT_EXTRA_SECOND_LOG_TYPE", 0);
        LogUtils.logDebug(context, "AlarmReceiver",   "AlarmManager : onReceive:" + String.valueOf(action));
        appContext = context.getApplicationContext();

        // Activity-recognition results are handled the same way on every API level and end the
        // broadcast here, before any scheduling.
        if ("ACTION_NOTIFICATION_RALREVEL_ACTIVITY_ALARM".equals(action)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            ActivityState.getInstance().update(context, result);
            return;
        }

        // Job ids map to cases: 889001 is the periodic background job, 889002 a one-time run,
        // 889003 the periodic speed job (type 31 only, when the speed flag is set), and 889004 a
        // one-time speed run for any other type, such as 35.
        if (CommonUtils.isApi23OrLater()) {
            LogUtils.logDebug(context, "AlarmReceiver", "Jobschedule");
            if ("ACTION_NOTIFICATION_ALARM_BACKGROUND".equals(action) && PreferenceStore.isStartAlarm(context)) {
                // The interval preference is in seconds and is passed as milliseconds; for
                // example, 60 becomes 60000.
                NetworkTestingJobScheduleService.scheduleJob(context, PreferenceStore.getLogInterval(context) * 1000, action, log_type, second_log_type, 889001);
            }
            if ("ACTION_NOTIFICATION_ALARM_AT_ONCE".equals(action) && PreferenceStore.isStartAlarm(context)) {
                NetworkTestingJobScheduleService.scheduleOneTimeJob(context, action, log_type, second_log_type, 889002);
            }
            if ("ACTION_NOTIFICATION_ALARM_DOWNLOAD".equals(action) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_start_speed_alarm", false) && log_type == 31) {
                NetworkTestingJobScheduleService.scheduleJob(context, PreferenceStore.getLogInterval(context) * 1000, action, log_type, second_log_type, 889003);
            }
            // This path is not gated by the speed flag, so immediate or executor-driven speed
            // triggers still run after stopSpeedAlarm.
            if ("ACTION_NOTIFICATION_ALARM_DOWNLOAD".equals(action) && log_type != 31) {
                NetworkTestingJobScheduleService.scheduleOneTimeJob(context, action, log_type, second_log_type, 889004);
            }
        } else {
            LogUtils.logDebug(context, "AlarmReceiver", "AlarmManager");

            // 定期ログ
            if ("ACTION_NOTIFICATION_ALARM_BACKGROUND".equals(action)) {
                if (PreferenceStore.isStartAlarm(context)) {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                    alarmIntent.setAction("ACTION_NOTIFICATION_ALARM_BACKGROUND");
		    alarmIntent.putExtra("INTENT_EXTRA_LOG_TYPE", 12);
		    alarmIntent.putExtra("INTENT_EXTRA_SECOND_LOG_TYPE", 20);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    long nowTime  = Calendar.getInstance().getTimeInMillis();
                    long interval  = PreferenceStore.getLogInterval(context) * 1000;
                    // For example, with a log interval of 300 s the next alarm is set to now plus
                    // 300000 ms.
                    long nextRuntime = nowTime + interval;
                    LogUtils.logDebug(context, "AlarmReceiver", "NextRunTime" + CommonUtils.formatTimestamp(nextRuntime));
                    setExactAlarm(alarmManager,nextRuntime,pendingIntent);
                }
	    }

            if ("ACTION_NOTIFICATION_RALREVEL_STAY_ALARM".equals(action)) {
                PreferenceStore.isStartAlarm(context);
            }

           // スピードテストログ
            if ("ACTION_NOTIFICATION_ALARM_DOWNLOAD".equals(action)) {
                if ( PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_is_start_speed_alarm",false) &&
                    log_type == 31) {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent alarmIntent = new Intent(context, AlarmReceiver.class);
                    alarmIntent.setAction("ACTION_NOTIFICATION_ALARM_DOWNLOAD");
                    alarmIntent.putExtra("INTENT_EXTRA_LOG_TYPE", 31);
                    alarmIntent.putExtra("INTENT_EXTRA_SECOND_LOG_TYPE", 0);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    long nowTime  = Calendar.getInstance().getTimeInMillis();
                    long interval  = PreferenceStore.getLogInterval(context) * 1000;
                    long nextRuntime = nowTime + interval;
                    LogUtils.logDebug(context, "AlarmReceiver", "NextRunTime" +  CommonUtils.formatTimestamp(nextRuntime));
                    setExactAlarm(alarmManager,nextRuntime,pendingIntent);
                }
            }
            // Every pre-23 action reaches the service for this firing, even when the chain above
            // was not re-armed.
            Intent serviceIntent = new Intent(appContext, NetworkTestingJobService.class);
            serviceIntent.setAction(action);
            serviceIntent.putExtra("INTENT_EXTRA_LOG_TYPE", log_type);
            serviceIntent.putExtra("INTENT_EXTRA_SECOND_LOG_TYPE", second_log_type);
            context.startService(serviceIntent);
        }
    }
    /**
     * From API 23, setAndAllowWhileIdle lets the alarm fire while the device is idle. RTC_WAKEUP
     * takes wall-clock milliseconds and wakes the device when it fires.
     */
    public static void setExactAlarm(AlarmManager alarmManager, long nextRuntime, PendingIntent pendingIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.d(TAG,"AlarmManager:setAndAllowWhileIdle");
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextRuntime, pendingIntent);
        } else {
            Log.d(TAG,"AlarmManager:set");
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextRuntime, pendingIntent);
        }
    }
    /**
     * The flag is set before arming, so when the first alarm fires two minutes later onReceive
     * sees it and keeps the chain going.
     */
    public static void startAlarms(Context context){
        PreferenceStore.setStartSpeedAlarm(context, true);
        setDownloadAlarm(context, true);
    }
    /**
     * Delivered immediately. From API 23 it becomes one-time job 889002 only if isStartAlarm is
     * set; before API 23 it just starts the service, with nothing re-armed.
     */
    public static void startAlarmAtOnce(Context context, int log_type, int second_log_type) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("ACTION_NOTIFICATION_ALARM_AT_ONCE");
        intent.putExtra("INTENT_EXTRA_LOG_TYPE", log_type);
        intent.putExtra("INTENT_EXTRA_SECOND_LOG_TYPE", second_log_type);
        LogUtils.logDebug(context, "AlarmReceiver", "startAlarmAtOnce start");
        context.sendBroadcast(intent);
    }
    /**
     * With the download action and any type other than 31, onReceive treats this as a single run
     * and never starts a repeating chain.
     */
    public static void startAlarmSpeedAtOnce(Context context, String action, int log_type) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(action);
        intent.putExtra("INTENT_EXTRA_LOG_TYPE", log_type);
        intent.putExtra("INTENT_EXTRA_SECOND_LOG_TYPE", 0);
        LogUtils.logDebug(context, "AlarmReceiver", "startAlarmSpeedAtOnce start");
        context.sendBroadcast(intent);
    }
    /**
     * Starting fires the first background alarm two seconds from now; stopping cancels any pending
     * one, and the computed time is then unused.
     */
    public static void setBackgroundAlarm(Context context, boolean start) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("ACTION_NOTIFICATION_ALARM_BACKGROUND");
        intent.putExtra("INTENT_EXTRA_LOG_TYPE", 12);
        intent.putExtra("INTENT_EXTRA_SECOND_LOG_TYPE", 20);

        // This shares request code 0 with the download alarm, but the differing action keeps the
        // two PendingIntents distinct.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, 2);
        long nextRuntime  = calendar.getTimeInMillis();
        if (start) {
            LogUtils.logDebug(context, "AlarmReceiver", "startLogging start");
            setExactAlarm(alarmManager,nextRuntime,pendingIntent);

        } else {
            LogUtils.logDebug(context, "AlarmReceiver", "startLogging stop");
            alarmManager.cancel(pendingIntent);
        }
    }
    public static void setDownloadAlarm(Context context, boolean start) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("ACTION_NOTIFICATION_ALARM_DOWNLOAD");
        intent.putExtra("INTENT_EXTRA_LOG_TYPE", 31);
        intent.putExtra("INTENT_EXTRA_SECOND_LOG_TYPE", 0);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // The first speed alarm fires two minutes out; afterwards onReceive re-arms it at the log
        // interval.
        calendar.add(Calendar.MINUTE, 2);
        long nextRuntime = calendar.getTimeInMillis();
        if (start) {
            LogUtils.logDebug(context, "AlarmReceiver", "startSpeedLogging start");
            setExactAlarm(alarmManager,nextRuntime,pendingIntent);

        } else {
            LogUtils.logDebug(context, "AlarmReceiver", "startSpeedLogging stop");
            alarmManager.cancel(pendingIntent);
        }
    }
    /**
     * A new single-thread executor is created on every call, but it is only kept when a task
     * actually starts.
     */
    public void toggleScheduledTask(Context context, boolean isStart) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context );
        // The interval is in seconds and defaults to 600, giving a 600000 ms period. An initial
        // delay of 0 makes the first run immediate.
        final int logIntervalSec = prefs.getInt("pref_log_speed_interval_key",600);
        long initialDelay = 0;
        long period = logIntervalSec * 1000;
        // The raw context is stored here, not the application context, and the runnable uses it
        // for its own broadcasts and logging.
        appContext = context;
        if(isStart){
            if (scheduledTask != null){
                LogUtils.logDebug(appContext, "AlarmReceiver", "_scheduleServicesFuture is Not NULL");
                return;
            }
            LogUtils.logDebug(appContext, "AlarmReceiver", String.format("ScheduleTask Start:%d", period));
            scheduledService = service;
            // Each run calls onReceive directly with type 35. From API 23 that becomes one-time
            // job 889004; before API 23 it starts the service without re-arming an alarm, so the
            // executor alone drives the repetition.
            scheduledTask = service.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // Exceptions are caught because scheduleAtFixedRate suppresses all later runs
                    // once a run throws.
                    try {
                        LogUtils.logDebug(appContext, "AlarmReceiver", String.format("Run ThreadId:%d",Thread.currentThread().getId()));

                        Intent intent = new Intent(appContext, AlarmReceiver.class);
                        intent.setAction("ACTION_NOTIFICATION_ALARM_DOWNLOAD");
                        intent.putExtra("INTENT_EXTRA_LOG_TYPE", 35);
                        intent.putExtra("INTENT_EXTRA_SECOND_LOG_TYPE", 0);
                        AlarmReceiver.this.onReceive(appContext, intent);
                    }catch (CancellationException ec) {
                        LogUtils.logError(appContext, "AlarmReceiver", "ScheduleTaskCancellationException", ec );
                    }catch( Exception e){
                        LogUtils.logError(appContext, "AlarmReceiver", "ScheduleTaskException", e );
                    }
                }
            }, initialDelay, period, TimeUnit.MILLISECONDS);
        }else{
            // With nothing active, stop only logs; the logging service is left running.
            if (scheduledTask == null || scheduledTask.isCancelled()){
                LogUtils.logDebug(appContext, "AlarmReceiver", "_scheduleServicesFuture was Cancelled");
            }else{
                LogUtils.logDebug(appContext, "AlarmReceiver", String.format("ScheduleTask Stop:%d", period));
                // false lets a run that is already in progress finish; then its thread ends.
                scheduledTask.cancel(false);
                scheduledTask = null;
                // Shutting the executor down after the cancel lets its single thread exit instead
                // of lingering idle.
                scheduledService.shutdown();
                NetworkTestingJobService.stopLogging(context);
            }
        }
    }
    /**
     * Used by setExactAlarm's platform log calls, which log outside LogUtils.
     */
    private static final String TAG = "AlarmReceiver";
    // Runs a one-off test at the given location when both coordinates are non-zero
    public void startTestingByLocation(Context context, LocationInfo custom) {
        appContext =context.getApplicationContext();
        // The receiver's own resolver starts listening before the location checks, so it keeps
        // listening even when the test is skipped below.
        signalResolver = new SignalStrengthResolver(appContext);
        signalResolver.startListening();
        customLocation = custom;
        if (customLocation == null){
            LogUtils.logDebug(appContext, "AlarmReceiver", "CustomLocation=NULL");
            return;
        }
        if ((customLocation.latitude == 0 ) || (customLocation.longitude ==0)){
            LogUtils.logDebug(appContext, "AlarmReceiver", "getLongitude=0 OR getLatitude = 0");
            return;
        }
        // The test object gets its own signal resolver and a bound pressure reader. Both are
        // prepared before runTesting, which receives the fixed log types 40 and 0.
        TestingProcessAbstract tp = new NetworkTestingWakeLock(appContext, true);
        LocationInfo location = customLocation;
        tp.signalResolver = new SignalStrengthResolver(tp.context);
        tp.signalResolver.startListening();
        tp.pressureReader = new PressureSensorReader(tp.context);
        tp.pressureReader.bind();
        // ActivityState is the singleton that onReceive updates from activity broadcasts.
        // Resetting it clears what earlier broadcasts stored before this run.
        ActivityState.getInstance().reset();
        LogUtils.logDebug(tp.context, tp.logTag, String.format("INTENT_EXTRA_LOG_TYPE=%d,INTENT_EXTRA_SECOND_LOG_TYPE=%d",
                40, 0));
        tp.runTesting("ACTION_NOTIFICATION_ALARM_BYLOCATION", location,
                40, 0);
    }
}
