/*
 * Runs a download or upload speed measurement for the action that doTesting accepted, in place of
 * the base class's latency run. runTesting builds a callback object: finishedWithResult stores the
 * measurement in a Session field, and finishWithoutResult sends the action log with that Session.
 * After a download, finishWithoutResult then queues the upload run; for other actions it sends
 * stored logs, and in every case it ends by releasing resources. isMeasureAllowed judges only the
 * download action and passes every other action.
 */
package app.ralrevel;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;

import app.background.util.ActivityState;
import app.background.util.CommonUtils;
import app.background.util.LocationInfo;
import app.background.util.LogUtils;
import app.background.util.CellSnapshot;
import app.data.dao.ActionLogStore;
import app.data.dao.LastKnownLocationDao;
import action.log.mapping.LastKnownLocation;
import app.speed.param.MeasureJudge;
import app.speed.param.Session;
import app.speed.param.SpeedMeasurer;
import app.speed.param.SpeedParamState;
import app.speed.param.SpeedTestAbstractTask;
import app.text.MessageBuilder;

import jp.co.lorrara.networkconnectivity.lib.service.NetworkTestingJobScheduleService;
import jp.co.lorrara.networkconnectivity.lib.service.NetworkTestingJobService;

public class SpeedLogProcess extends TestingProcessAbstract {


    /**
     * Tag for this subclass's own log calls; the base class logs under logTag, which both
     * constructors set to the same text.
     */
    public String logTag2 = "SpeedLogProcess";

    /**
     * With this constructor doTesting takes no wake lock and releaseResources frees none.
     */
    public SpeedLogProcess(Context context) {
        super(context, "SpeedLogProcess", false);
    }

    public SpeedLogProcess(Context context, boolean useWakeLock) {
        super(context, "SpeedLogProcess", useWakeLock);
    }

    /**
     * The measurement completes asynchronously through myPostTaskExecute, so resources are
     * released in that callback rather than here, except when no measurement starts or an
     * exception is caught.
     */
    @Override
    public void runTesting(final String action, final LocationInfo location, final int logType, final int secondLogType) {

        try {
            LogUtils.logDebug(context, logTag2, "SpeedTestTask start");

            // receive signal info
            final CellSnapshot signalState = new CellSnapshot(signalResolver);
            // ログ送信時の3G,4G識別値を保持
            int radioSubType = signalState.netRadioTypeNumber;
            // A freshly constructed holder; no LatencyTask runs on this path, unlike the base
            // runTesting.
            final ComponentHolder components = new ComponentHolder();

            SpeedTestAbstractTask.PostTaskExecute myPostTaskExecute = new SpeedTestAbstractTask.PostTaskExecute() {

                // Null until finishedWithResult assigns it, in which case sendActionLog receives
                // null.
                public Session session = null;

                @Override
                public void finishWithoutResult() {

                    LogUtils.logDebug(context, logTag2, "INTENT_EXTRA_result_fixed");
                    try {
                        CommonUtils.sendActionLog(
                                context,
                                signalResolver,
                                pressureReader,
                                location,
                                components,
                                ActivityState.getInstance(),
                                session,
                                logType,
                                signalState,
                                false);

                        // ダウンロード計測の後にアップロード計測を予約する
                        if ("ACTION_NOTIFICATION_ALARM_DOWNLOAD".equals(action)) {
                            // On API 23 and later the upload goes to the job scheduler; older
                            // versions start NetworkTestingJobService directly with the same
                            // action and log types as intent extras.
                            if (CommonUtils.isApi23OrLater()) {
                                // The upload run gets log type logType + 1 and second log type 0. For
                                // example, a download logged as 31 schedules an upload logged as
                                // 32.
                                NetworkTestingJobScheduleService.scheduleOneTimeJob(context, "ACTION_NOTIFICATION_ALARM_UPLOAD", (logType + 1), 0, 889005);
                            } else {
                                Intent jobService = new Intent(context, NetworkTestingJobService.class);
                                jobService.setAction("ACTION_NOTIFICATION_ALARM_UPLOAD");
                                jobService.putExtra("INTENT_EXTRA_LOG_TYPE", (logType + 1));
                                jobService.putExtra("INTENT_EXTRA_SECOND_LOG_TYPE", 0);
                                context.startService(jobService);
                            }
                        } else {
                            // 保存ログ数確認
                            if (ActionLogStore.getInstance().countUnsend(context, "ActionLog") >= PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_log_unsend_limit", 1)) {
                                // Reached only when unsent ActionLog rows number at least
                                // pref_log_unsend_limit, default 1; with the default, a single
                                // unsent row triggers the send.
                                LogSendHandler logSendHandler = new LogSendHandler(context, action);
                                // ログ送信
                                logSendHandler.sendLogs();
                                LogUtils.logDebug(context, logTag2, "SpeedTestTask end");
                            }
                        }
                    }finally {
                        ActivityState.getInstance().reset();// Activity状態リセット
                        // タスク終了
                        releaseResources();
                    }
                }

                @Override
                public void finishedWithResult(SpeedParamState paramResult) {
                    LogUtils.logDebug(context, logTag2, "INTENT_EXTRA_Measure_result");

                    // 速度測定結果を保持
                    session = new Session();    // 計測情報をリセットするため、newする
                    session.startDate = paramResult.startTime;
                    session.endDate = paramResult.endTime;
                    session.value = paramResult.speed;
                    session.errorCode = paramResult.errorCode;
                    session.parameterKey = paramResult.parameterKey;
                    session.size = paramResult.size;
                    session.status = paramResult.status;
                    // 開始・終了時刻からelapsedを組み立て直して更新する
                    if (session.startDate != null && session.endDate != null) {
                        // elapsed is rebuilt from the two timestamps and written back into
                        // paramResult as well. For example, a start at 10:00:00.000 and an end at
                        // 10:00:12.500 give 12500.
                        paramResult.elapsed = session.endDate.getTime() - session.startDate.getTime();
                    }
                    // When either timestamp is null, the elapsed value reported by the measurement
                    // is kept unchanged.
                    session.elapsed = paramResult.elapsed;
                    session.jitter = paramResult.jitter;
                    session.packetLoss = paramResult.packetLoss;
                    session.rtt = paramResult.rtt;
                    // A procTime of zero or less is not copied, so the Session keeps its initial
                    // procTime.
                    if (paramResult.procTime > 0) {
                        session.procTime = paramResult.procTime;
                    }
                    session.apiVersion = paramResult.apiVersion;
                    session.phase = paramResult.phase;
                    LogUtils.logDebug(context, logTag2, MessageBuilder.start("RunSeconds()").append(String.valueOf(paramResult.procTime)).toString());
                    LogUtils.logDebug(context, logTag2, MessageBuilder.start("ExecSeconds()").append(String.valueOf(paramResult.execSeconds)).toString());
                }
            };

            // 計測開始
            SpeedMeasurer speedMeasurer = new SpeedMeasurer(context, myPostTaskExecute);

            // Mode 0 measures download and mode 1 measures upload. Any other action starts no
            // measurement, so no callback comes and the release is done here.
            if ("ACTION_NOTIFICATION_ALARM_DOWNLOAD".equals(action)) {
                speedMeasurer.measure(radioSubType, 0);
            } else if ("ACTION_NOTIFICATION_ALARM_UPLOAD".equals(action)) {
                speedMeasurer.measure(radioSubType, 1);
            } else {
                releaseResources();
            }

        } catch (Exception e) {
            // An exception while starting the measurement is logged here and resources are
            // released on this path.
            Log.e(logTag2, "SpeedTestTask", e);
            releaseResources();
        }
    }

    @Override
    public void onStopped(String action, int logType, int secondLogType) {
    }

    @Override
    public int[] getLogTypes(String action) {
        // Zeros for every action; doTesting calls this only for the stay-alarm action, which would
        // then run with log type 0 and no second log.
        return new int[]{0, 0};
    }

    @Override
    public String getWakeLockName(String action){
        // releaseResources rebuilds this name from the stored action, so the lock is found only
        // when that action matches the one used to take it. For example,
        // ACTION_NOTIFICATION_ALARM_UPLOAD gives
        // jp.example.wakelock.SpeedLogProcessACTION_NOTIFICATION_ALARM_UPLOAD.
        return MessageBuilder.start("jp.example.wakelock.")
                .append(logTag2)
                .append(String.valueOf(action)).toString();
    }

    @Override
    public boolean isMeasureAllowed(String action , int logType, int secondLogType) {

        if (!action.equals("ACTION_NOTIFICATION_ALARM_DOWNLOAD")){
            return true;
        }

        // 最新の位置情報を取得（速度測定判定時に使用）
        LastKnownLocation lastKnownLocation = LastKnownLocationDao.getInstance().findLastKnown(super.context);
        // A missing last location is only logged. It is still passed on to MeasureJudge.
        if (lastKnownLocation == null) {
            LogUtils.logDebug(super.context, logTag2, "No Last Location");
        }

        // runUpdate runs for every download check, including log type 37, whose outcome does not
        // depend on it.
        boolean isLocation = new MeasureJudge(super.context, lastKnownLocation, logType == 31).runUpdate();
        if (logType == 37) {
            return true;
        }

        if (isLocation) {
            // 速度測定・位置情報「あり」
            LogUtils.logDebug(super.context, logTag2, "Measure Judge OK");
            return true;
        } else {
            // 速度測定・位置情報「なし」
            LogUtils.logDebug(super.context, logTag2, "Measure Judge NG");
        }
        return false;
    }
}
