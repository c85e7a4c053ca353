/*
 * Runs network measurements as JobScheduler jobs. The static scheduleJob and scheduleOneTimeJob
 * methods register a periodic or a one-off job for this service and put the action type and log
 * types in the job extras; cancelJob removes a job by id. When a job starts, onStartJob maps the
 * action and log type to a message code and posts it, with the JobParameters, to a ScheduleHandler
 * on a private HandlerThread. The handler builds the matching testing process and gives it this
 * service as releaser. onResult later calls jobFinished with the saved parameters, which releases
 * the job.
 */
package jp.co.lorrara.networkconnectivity.lib.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;

import app.ralrevel.RalreVelProcess;
import app.ralrevel.NetworkTestingWakeLock;
import app.ralrevel.SpeedLogProcess;
import app.ralrevel.TestingProcessAbstract;
import net.galtator.callback.TaskCallback;
import app.background.util.LogUtils;
import app.background.util.ExceptionLogger;
import app.background.util.PackageWeightJudge;

import java.util.List;

/**
 * NetworkTestingJobScheduleServiceクラス 計測スケジューリング処理を行うサービスクラス
 */
@TargetApi(value = android.os.Build.VERSION_CODES.LOLLIPOP)
public class NetworkTestingJobScheduleService extends JobService implements TaskCallback {
    /** Looper */
    public Looper looper;
    /** Handler */
    public ScheduleHandler handler;
    /** JobServiceへ返すコールバック関数 */
    public TaskCallback jobCallback = null;
    /** JobComponentName */
    public static ComponentName jobComponent;

    /**
     * {@link NetworkTestingJobScheduleService}用Handlerクラス
     */
    public final class ScheduleHandler extends Handler {
        /*
         * (非 Javadoc)
         *
         * @see android.os.Handler
         */
        public ScheduleHandler(final Looper targetLooper) {
            // Binds the handler to the looper of the thread started in onCreate, so handleMessage
            // and every measurement it starts run off the main thread.
            super(targetLooper);
        }

        /*
         * (非 Javadoc)
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(final Message msg) {
            // Messages come only from postMessage, so msg.obj holds the JobParameters of the job
            // that posted the code.
            LogUtils.logDebug(getApplicationContext(), "NetworkTestingJobScheduleService",
                    "ServiceHandler:Start");
            // When isMaxWeightRunning returns false, no measurement runs and the job is finished
            // at once through onResult, so the scheduler does not keep holding it.
            if (!PackageWeightJudge.isMaxWeightRunning(getApplicationContext())) {
                jobCallback.onResult(msg.obj);
                return;
            }

            // Each measurement case gives the process jobCallback and the JobParameters so it can
            // call onResult when done. onStartJob has already returned true, so the job stays
            // held until then.
            TestingProcessAbstract processAbstract;
            switch (msg.what) {
                // Codes 1000 and 2000 both run NetworkTestingWakeLock and differ only in the
                // action and the two log types given to doTesting: 19 and 16 for 1000, 12 and 20
                // for 2000.
                case 1000: {
                    processAbstract = new NetworkTestingWakeLock(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_FOREGROUND", 19, 16);
                }
                break;
                case 2000: {
                    processAbstract = new NetworkTestingWakeLock(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_BACKGROUND", 12, 20);
                }
                break;
                // onStartJob never posts 3000, and this case only writes a log line.
                case 3000:
                    LogUtils.logDebug(getApplicationContext(),
                            "NetworkTestingJobScheduleService", "RalreVel  Update");
                    break;
                // 4000 comes from the stay-alarm action, which is the one action onStartJob
                // returns early for.
                case 4000: {
                    processAbstract = new RalreVelProcess(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_RALREVEL_STAY_ALARM", 0, 0);
                }
                break;
                // Codes 6000 to 13000 each run SpeedLogProcess with a log type fixed by the code,
                // not read from the extras. For example, a download job whose extras hold log type
                // 0 maps to 6000 in onStartJob and is measured here with 31.
                case 6000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_DOWNLOAD", 31, 0);
                }
                break;
                case 7000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_UPLOAD", 32, 0);
                }
                break;
                case 8000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_DOWNLOAD", 37, 0);
                }
                break;
                case 9000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_UPLOAD", 38, 0);
                }
                break;
                case 10000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_DOWNLOAD", 33, 0);
                }
                break;
                case 11000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_UPLOAD", 34, 0);
                }
                break;
                case 12000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_DOWNLOAD", 35, 0);
                }
                break;
                case 13000: {
                    processAbstract = new SpeedLogProcess(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_UPLOAD", 36, 0);
                }
                break;
                // onStartJob never posts 15000; here it is only handled and removed in onDestroy.
                case 15000: {
                    processAbstract = new NetworkTestingWakeLock(getApplicationContext());
                    processAbstract.releaser = jobCallback;
                    processAbstract.pendingResult = msg.obj;
                    processAbstract.doTesting("ACTION_NOTIFICATION_ALARM_BACKGROUND", 50, 0);
                }
                break;
                default:
                    // Unknown codes go to the base Handler, which ignores them, so any new code
                    // posted needs its own case that sets releaser and pendingResult.
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Jobにキャンセルを指示する。
     *
     * @param context コンテキスト。
     * @param jobId   ジョブ番号。
     */
    public static void cancelJob(final Context context, final int jobId) {
        // JobScheduler.cancel removes a pending job with this id and stops a running one, which
        // then gets onStopJob.
        LogUtils.logDebug(context, "NetworkTestingJobScheduleService", "cancelJobs");
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(jobId);
    }

    /**
     * Jobにスケジューリングを指示する。
     *
     * @param context     コンテキスト。
     * @param timeSetting 実行間隔。
     * @param actionType  アクションタイプ。
     * @param logType     ログタイプ。
     * @param secondLog   第二ログタイプ。
     * @param jobId       ジョブ番号。
     */
    public static void scheduleJob(final Context context, final long timeSetting, final String
            actionType, final int logType, final int secondLog, final int jobId) {

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context
                .JOB_SCHEDULER_SERVICE);

        // Without a JobScheduler nothing is scheduled, and the caller is not told.
        if (scheduler == null) {
            return;
        }

        try {
            // A pending job with the same id is kept as it is, so a new interval, action or log
            // type takes effect only after cancelJob removes the old job. For example, scheduling
            // id 5 every 900000 ms while id 5 is already pending returns here and keeps the old
            // period.
            List<JobInfo> pendingJobs = scheduler.getAllPendingJobs();
            if (pendingJobs != null && pendingJobs.size() > 0) {
                for (JobInfo pendingJob : pendingJobs) {
                    if (pendingJob.getId() == jobId) {
                        LogUtils.logDebug(context,
                                "NetworkTestingJobScheduleService", "ScheduleJob Pending..");
                        return;
                    }

                }
            }

        } catch (Exception ex) {
            // A failure while listing pending jobs is only logged. Scheduling then goes on, and
            // schedule replaces any job that has this id.
            LogUtils.logDebug(context,
                    "NetworkTestingJobScheduleService", ex.toString());
        }


        // The shared static field is rebuilt on each call and always names this service class.
        jobComponent = new ComponentName(context, NetworkTestingJobScheduleService.class);
        JobInfo.Builder builder = new JobInfo.Builder(jobId, jobComponent);

        // onStartJob reads the action and the first log type back from these extras; the second
        // log type is stored but not read there.
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("ACTION_TYPE_KEY", actionType);
        bundle.putInt("INTENT_EXTRA_LOG_TYPE", logType);
        bundle.putInt("INTENT_EXTRA_SECOND_LOG_TYPE", secondLog);
        builder.setExtras(bundle);

        // timeSetting is the repeat interval in milliseconds, and no flex window is given.
        builder.setPeriodic(timeSetting);
        LogUtils.logDebug(context,
                "NetworkTestingJobScheduleService", "JobSchedule Setting:" + String.valueOf(timeSetting));

        // Persisting lets the job survive a reboot, which JobScheduler accepts only if the app
        // holds the boot-completed permission.
        builder.setPersisted(true);
        // With NETWORK_TYPE_NONE and no charging requirement, the job waits on neither network nor
        // power.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        builder.setRequiresCharging(false);

        scheduler.schedule(builder.build());

    }

    /**
     * 即時
     * JobServiceにスケジューリングを指示する。
     *
     * @param context    コンテキスト。
     * @param actionType アクションタイプ。
     * @param logType    ログタイプ。
     * @param secondLog  第二ログタイプ。
     * @param jobId      ジョブ番号。
     */
    public static void scheduleOneTimeJob(final Context context, final String actionType, final
    int logType, final int secondLog, final int jobId) {

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context
                .JOB_SCHEDULER_SERVICE);

        if (scheduler == null) {
            return;
        }

        try {
            // As in scheduleJob, a pending job with the same id wins and the new extras are
            // dropped; a one-off job stays pending until it has run.
            List<JobInfo> pendingJobs = scheduler.getAllPendingJobs();
            if (pendingJobs != null && pendingJobs.size() > 0) {
                for (JobInfo pendingJob : pendingJobs) {
                    if (pendingJob.getId() == jobId) {
                        LogUtils.logDebug(context,
                                "NetworkTestingJobScheduleService", "OneTimeJob Pending..");
                        return;
                    }

                }
            }

        } catch (Exception ex) {
            LogUtils.logDebug(context,
                    "NetworkTestingJobScheduleService", ex.toString());
        }


        jobComponent = new ComponentName(context, NetworkTestingJobScheduleService.class);
        JobInfo.Builder builder = new JobInfo.Builder(jobId, jobComponent);

        // Linear backoff from 10000 ms gives retries after about 10 s, 20 s and 30 s. It applies
        // only to a run that asks to be rescheduled, and onResult and onStopJob both pass false.
        builder.setBackoffCriteria(10000, JobInfo.BACKOFF_POLICY_LINEAR);
        // The job runs within 5000 ms of scheduling, even if the scheduler would otherwise hold it
        // back.
        builder.setOverrideDeadline(5 * 1000);

        // These are the same extra keys as the periodic job, so onStartJob handles both kinds of
        // job in the same way.
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString("ACTION_TYPE_KEY", actionType);
        bundle.putInt("INTENT_EXTRA_LOG_TYPE", logType);
        bundle.putInt("INTENT_EXTRA_SECOND_LOG_TYPE", secondLog);

        builder.setExtras(bundle);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        builder.setRequiresCharging(false);

        // Unlike scheduleJob, this job is not persisted, so a reboot before it runs drops it.
        scheduler.schedule(builder.build());
        LogUtils.logDebug(context,
                "NetworkTestingJobScheduleService", "JobSchedule OneTime Setting:");
    }


    /**
     * メッセージを送る。
     *
     * @param msgKey メッセージキー。
     * @param obj    オブジェクト。
     */
    public final void postMessage(final int msgKey, final Object obj) {
        // handler is created in onCreate, so this must not be called before it. obj carries the
        // JobParameters that onResult needs later.
        Message message = Message.obtain();
        message.what = msgKey;
        message.obj = obj;
        // sendMessage only queues the message to the handler thread, so postMessage returns before
        // the test starts, and queued codes run one at a time in order.
        handler.sendMessage(message);
    }

    /* (非 Javadoc)
     * @see TaskCallback#onResult(java.lang.Object)
     */
    @Override
    public void onResult(final Object jobparams) {
        // A null argument is ignored. Any other argument must be the JobParameters carried through
        // msg.obj, and an exception from jobFinished is logged rather than thrown.
        if (jobparams != null) {
            LogUtils.logDebug(getApplicationContext(), "NetworkTestingJobScheduleService",
                    "jobFinished");
            try {
                jobFinished((JobParameters) jobparams, false);
            } catch (Exception e) {
                LogUtils.logError(getApplicationContext(), "NetworkTestingJobScheduleService",
                        "jobFinished", e);
            }
        }
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.job.JobService
     */
    @Override
    public void onCreate() {
        LogUtils.logDebug(getApplicationContext(), "NetworkTestingJobScheduleService", "onCreate");
        super.onCreate();

        // The handler thread runs at priority 5, lower than the default 0 that
        // NetworkTestingJobService uses, and its uncaught exceptions go to ExceptionLogger.
        HandlerThread handlerThread = new HandlerThread("NetworkTestingJobScheduleService", 5);
        handlerThread.setUncaughtExceptionHandler(new ExceptionLogger(getApplicationContext()));
        handlerThread.start();

        // getLooper waits until the started thread has its looper, so handler exists before
        // onCreate returns and before onStartJob can post to it.
        looper = handlerThread.getLooper();

        handler = new ScheduleHandler(looper);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.job.JobService
     */
    @Override
    public void onDestroy() {

        LogUtils.logDebug(getApplicationContext(), "NetworkTestingJobScheduleService", "onDestroy");
        // Drops codes that are still queued and ends the handler thread once it is idle. A test
        // already running in handleMessage is not stopped.
        handler.removeMessages(2000);
        handler.removeMessages(1000);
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
        handler.removeMessages(15000);
        looper.quitSafely();
        super.onDestroy();
    }

    /**
     * @param intent  インテント。
     * @param flags   フラグ。
     * @param startId スタートID。
     * @return FLAGについて
     * @see android.app.job.JobService
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // START_NOT_STICKY means that if the service was started with startService and the process
        // dies, it is not recreated; job runs arrive through onStartJob instead.
        return START_NOT_STICKY;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.job.JobService
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        // Setting jobCallback before any postMessage makes every testing process built in
        // handleMessage get this service as releaser.
        jobCallback = this;

        String action = params.getExtras().getString("ACTION_TYPE_KEY");

        // A job with no action posts nothing and returns false, which the scheduler takes to mean
        // the run is already finished.
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        LogUtils.logDebug(getApplicationContext(), "NetworkTestingJobScheduleService", "onStartJob:" + action);

        // The stay alarm returns at once; each check below compares against a different constant,
        // so at most one of them posts.
        if ("ACTION_NOTIFICATION_RALREVEL_STAY_ALARM".equals(action)) {
            postMessage(4000, params);
            return true;
        }

        if ("ACTION_NOTIFICATION_ALARM_BACKGROUND".equals(action)) {
            postMessage(2000, params);
        }

        if ("ACTION_NOTIFICATION_ALARM_AT_ONCE".equals(action)) {
            postMessage(1000, params);
        }

        if ("ACTION_NOTIFICATION_ALARM_DOWNLOAD".equals(action)) {
            // Log types 37, 33 and 35 pick their own codes; any other value, including a missing
            // key read as 0, falls to 6000.
            int logType = params.getExtras().getInt("INTENT_EXTRA_LOG_TYPE", 0);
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
            postMessage(message, params);
        }

        if ("ACTION_NOTIFICATION_ALARM_UPLOAD".equals(action)) {
            // Upload mirrors download with 38, 34 and 36, and any other value goes to 7000.
            int logType = params.getExtras().getInt("INTENT_EXTRA_LOG_TYPE", 0);
            int message;
            if (logType == 38) {
                message = 9000;
            } else if (logType == 34) {
                message = 11000;
            } else if (logType == 36) {
                message = 13000;
            } else {
                message = 7000;
            }
            postMessage(message, params);
        }

        // Returning true tells the scheduler that the work goes on in the handler thread. The job
        // stays held until onResult calls jobFinished.
        return true;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.job.JobService
     */
    @Override
    public boolean onStopJob(final JobParameters params) {
        // Runs when the scheduler stops a running job, for example after cancelJob. The handler
        // thread and any test already running are left alone, and returning false asks for no
        // reschedule.
        LogUtils.logDebug(getApplicationContext(), "NetworkTestingJobScheduleService", "onStopJob");
        try {
            jobFinished(params, false);
        } catch (Exception e) {
            LogUtils.logError(getApplicationContext(), "NetworkTestingJobScheduleService",
                    "onStopJob", e);
        }

        return false;
    }
}
