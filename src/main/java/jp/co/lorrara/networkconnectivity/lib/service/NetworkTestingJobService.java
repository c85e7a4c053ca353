/*
 * Runs the same network measurements as a plain started service rather than as a job.
 * onStartCommand turns the intent action, and for download and upload the log type extra, into a
 * message code for a ServiceHandler on its own HandlerThread, which builds the matching testing
 * process and calls doTesting. No releaser or job parameters are attached, so no callback is set
 * up for the end of a test. While the service exists, it also holds a screen-off receiver that can
 * start a one-off logging run through NetworkConnectivity.
 */
package jp.co.lorrara.networkconnectivity.lib.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import app.ralrevel.RalreVelProcess;
import app.ralrevel.NetworkTestingWakeLock;
import app.ralrevel.SpeedLogProcess;
import app.ralrevel.TestingProcessAbstract;
import app.background.util.CommonUtils;
import app.background.util.ActivityState;
import app.background.util.ExceptionLogger;
import app.background.util.LogUtils;
import app.background.util.PackageWeightJudge;

import com.google.android.gms.location.ActivityRecognitionResult;

import jp.co.lorrara.networkconnectivity.lib.NetworkConnectivity;

/**
 * NetworkTestingJobServiceクラス Serviceクラス アラーム受信まで待つ
 */
public class NetworkTestingJobService extends Service {
    /** Looper */
    public Looper looper;
    /** Handler */
    public ServiceHandler handler;
    /** 画面ONOFF受信レシーバー */
    public static BroadcastReceiver screenReceiver = null;

    /* (非 Javadoc)
     * @see android.app.Service
     */
    @Override
    public IBinder onBind(final Intent intent) {
        // Returning null means the service cannot be bound and is driven only through startService
        // and stopService.
        LogUtils.logDebug(getApplicationContext(), "NetworkTestingJobService", "onBind");

        return null;
    }

    /* (非 Javadoc)
     * @see android.app.Service
     */
    @Override
    public void onCreate() {
        LogUtils.logDebug(getApplicationContext(), "NetworkTestingJobService", "onCreate");

        super.onCreate();

        HandlerThread handlerThread = new HandlerThread("NetworkTestingJobService",
                android.os.Process.THREAD_PRIORITY_DEFAULT);
        handlerThread.setUncaughtExceptionHandler(new ExceptionLogger(getApplicationContext()));
        handlerThread.start();

        looper = handlerThread.getLooper();

        handler = new ServiceHandler(looper);

        // Screen-off broadcasts reach only receivers registered at run time, so the receiver lives
        // as long as this service and is unregistered in onDestroy.
        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    /* (非 Javadoc)
     * @see android.app.Service
     */
    @Override
    public void onDestroy() {
        LogUtils.logDebug(getApplicationContext(), "NetworkTestingJobService",
                "onDestroy");

        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        // Removes codes still queued and ends the handler thread once it is idle. A test already
        // running carries on.
        handler.removeMessages(1000);
        handler.removeMessages(2000);
        handler.removeMessages(3000);
        handler.removeMessages(4000);
        handler.removeMessages(5000);
        handler.removeMessages(6000);
        handler.removeMessages(7000);
        handler.removeMessages(10000);
        handler.removeMessages(11000);
        handler.removeMessages(8000);
        handler.removeMessages(9000);
        handler.removeMessages(12000);
        handler.removeMessages(13000);
        looper.quitSafely();
        super.onDestroy();
    }

    /* (非 Javadoc)
     * @see android.app.Service
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags,
                              final int startId) {

        // Every path returns START_NOT_STICKY, so the system does not recreate the service after
        // its process is killed, and a null intent posts nothing.
        int result = START_NOT_STICKY;
            if (intent != null) {

                String action = intent.getAction();
                LogUtils.logDebug(getApplicationContext(), "NetworkTestingJobService",
                        "onStartCommand action:" + String.valueOf(action));

                if ("ACTION_NOTIFICATION_RALREVEL_STAY_ALARM".equals(action)) {
                    // The stay alarm is queued before the isMaxWeightRunning check, so it runs
                    // whatever that check returns; every other action needs the check to return
                    // true.
                    handler.sendEmptyMessage(4000);
                    return result;
                }

                if (!PackageWeightJudge.isMaxWeightRunning(getApplicationContext())) {
                    return result;
                }

                if ("ACTION_NOTIFICATION_ALARM_BACKGROUND".equals(action)) {
                    handler.sendEmptyMessage(2000);
                }

                if ("ACTION_NOTIFICATION_ALARM_AT_ONCE".equals(action)) {
                    handler.sendEmptyMessage(1000);
                }

                if ("ACTION_NOTIFICATION_ALARM_DOWNLOAD".equals(action)) {
                    // This uses the same mapping as NetworkTestingJobScheduleService.onStartJob:
                    // 37, 33 and 35 pick their own codes, and anything else, including a missing
                    // key read as 0, goes to 6000.
                    int logType = intent.getExtras().getInt("INTENT_EXTRA_LOG_TYPE", 0);
                    int message;
                    if (logType == 37) {
                        message = 8000;
                    } else if (logType == 33) {
                        message = 10000;
                    } else if (logType == 35) {
                        message = 12000;
                    } else {
                        message = 6000;
                    }
                    handler.sendEmptyMessage(message);
                }

                if ("ACTION_NOTIFICATION_ALARM_UPLOAD".equals(action)) {
                    // Upload mirrors download with 38, 34 and 36, and any other value goes to
                    // 7000.
                    int logType = intent.getExtras().getInt("INTENT_EXTRA_LOG_TYPE", 0);
                    int message = 0;
                    if (logType == 38) {
                        message = 9000;
                    } else if (logType == 34) {
                        message = 11000;
                    } else if (logType == 36) {
                        message = 13000;
                    } else {
                        message = 7000;
                    }
                    handler.sendEmptyMessage(message);
                }

                // 3000 only writes a log line. The activity result is applied here on the calling
                // thread, read from the intent the same way AlarmReceiver reads it.
                if ("ACTION_NOTIFICATION_RALREVEL_ACTIVITY_ALARM".equals(action)) {
                    handler.sendEmptyMessage(3000);
                    ActivityState.getInstance().update(getApplicationContext(), ActivityRecognitionResult.extractResult(intent));
                }


        }

        return result;
    }

    /**
     * NetworkTestingJobService用Handlerクラス
     */
    public final class ServiceHandler extends Handler {

        /*
         * (非 Javadoc)
         *
         * @see android.os.Handler
         */
        public ServiceHandler(final Looper targetLooper) {
            // Bound to the looper created in onCreate, so tests run in order on that thread and
            // never on the main thread.
            super(targetLooper);
        }

        /*
         * (非 Javadoc)
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(final Message msg) {
            // Each process gets a boolean second constructor argument: true for most codes, false
            // for 4000, 12000 and 13000. No releaser is set here.
            TestingProcessAbstract processAbstract;
            switch (msg.what) {
                case 1000: {
                    processAbstract = new NetworkTestingWakeLock(getApplicationContext(), true);
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_FOREGROUND", 19, 16);
                }
                break;
                case 2000: {
                    processAbstract = new NetworkTestingWakeLock(getApplicationContext(), true);
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_BACKGROUND", 12, 20);
                }
                break;
                // 3000 only logs; the activity update sent with it runs in onStartCommand.
                case 3000:
                    LogUtils.logDebug(getApplicationContext(),
                            "NetworkTestingJobService", "RalreVel  Update");
                    break;
                case 4000: {
                    processAbstract = new RalreVelProcess(getApplicationContext(), false);
                    processAbstract.doTesting("ACTION_NOTIFICATION_RALREVEL_STAY_ALARM", 0, 0);
                }
                break;
                // Codes 6000 to 13000 pass fixed log types to doTesting, so the intent's log type
                // only chooses the code. For example, upload with 99 maps to 7000 and is measured
                // as 32.
                case 6000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext(), true);
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_DOWNLOAD", 31, 0);
                }
                break;
                case 7000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext(), true);
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_UPLOAD", 32, 0);
                }
                break;
                case 8000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext(), true);
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_DOWNLOAD", 37, 0);
                }
                break;
                case 9000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext(), true);
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_UPLOAD", 38, 0);
                }
                break;
                case 10000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext(), true);
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_DOWNLOAD", 33, 0);
                }
                break;
                case 11000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext(), true);
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_UPLOAD", 34, 0);
                }
                break;
                case 12000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext(), false);
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_DOWNLOAD", 35, 0);
                }
                break;
                case 13000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext(), false);
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_UPLOAD", 36, 0);
                }
                break;
                default:
                    // Unknown codes fall to the base Handler and are ignored.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * ロギングを停止する。
     *
     * @param context コンテキスト。
     */
    public static void stopLogging(final Context context) {
        LogUtils.logDebug(context, "NetworkTestingJobService",
                "stopNetworkConnectivityService");

        Intent intent = new Intent(context, NetworkTestingJobService.class);
        // stopService runs onDestroy if the service is up and does nothing otherwise.
        context.stopService(intent);
    }

    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The filter registered in onCreate admits only screen-off, so this check holds for
            // every broadcast that reaches this receiver.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                // When updateScreenCount returns true, a one-off logging run starts; otherwise
                // only a log line is written.
                if (CommonUtils.updateScreenCount(context)) {
                    LogUtils.logDebug(context, "NetworkTestingJobService", "SCREEN OFF OnceLogging");
                    NetworkConnectivity.getInstance(context).startLoggingAtOnce();
                } else {
                    LogUtils.logDebug(context, "NetworkTestingJobService", "SCREEN ON Measurement");
                }
            }
        }
    }
}
