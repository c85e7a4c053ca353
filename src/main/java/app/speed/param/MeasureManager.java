/*
 * Runs one network speed measurement through the external measurement library and reports it to a
 * callback. The constructor loads the parameter table and network parameters for the stored speed
 * country version. startMeasure picks the retryType 0 detail for the network type and mode and
 * starts the library with this object as listener. onAlphsResult fills the state through
 * parseResult, may follow up with a file download using the retryType 1 detail, then passes the
 * state to the callback and calls reset. Because reset clears the table, parameters and callback,
 * an instance serves a single measurement.
 */
package app.speed.param;

import android.content.Context;

import action.log.mapping.MeasureParameter;
import action.log.mapping.SpeedParameter;
import app.background.util.LogUtils;
import app.data.dao.SpeedParameterDao;
import app.data.dao.SpeedStore;
import app.download.api.DownloadCallback;
import app.download.impl.FileDownloadTask;
import app.http.Utils;
import app.ralrevel.MeasureCallback;

import app.measure.MeasureListener;

import java.util.Date;
import java.util.List;
import java.util.Map;

import jp.co.lorrara.networkconnectivity.lib.alphsspeed.SpmsTools;

public class MeasureManager implements MeasureListener {

    /**
     * Per-country settings: the parameter type for each direction and the measurement destination.
     */
    public SpeedParameter networkParams = null;
    public ParameterTable paramTable = null;
    /**
     * State of the running measurement; replaced during a lower-limit retry and cleared by reset.
     */
    public SpeedParamState currentResult = null;
    public int networkType = -1;
    public int measureMode = -1;
    public Context context = null;

    public DownloadCallback callback = null;

    public MeasureManager(Context context, DownloadCallback callback) {
        this.context = context;
        String speedCountyVer = Utils.getSpeedCountryVersion(context);
        List<MeasureParameter> list = SpeedStore.getInstance().findByCountryCode(context, speedCountyVer);
        paramTable = new ParameterTable(list);
        networkParams = SpeedParameterDao.getInstance().findByCountryCode(context, speedCountyVer);
        this.callback = callback;
    }


    /**
     * Returns without a callback when no detail or no network parameters exist, or when the
     * configured type for the direction is not 2. Mode 0 uses downParameterType and system code 1;
     * mode 1 uses upParameterType and system code 2. Example: mode 1 with upParameterType 2 starts
     * an upload measurement. Any other mode starts nothing.
     */
    public void startMeasure(int networkType, int measureMode) {
        this.networkType = networkType;
        this.measureMode = measureMode;
        MeasureParameter detailParameter = paramTable.findDetail(networkType, measureMode, 0);
        if (detailParameter == null) {
            LogUtils.logDebug(this.context, "NeManager", "No DetailParameter");
            return;
        }
        if (this.networkParams == null) {
            LogUtils.logDebug(this.context, "NeManager", "No Parameter");
            return;
        }
        if ((measureMode == 0 ? this.networkParams.downParameterType : 0) == 2) {
            String args = detailParameter.formatThresholds();
            // A null argument string or destination is only logged, and the measurement below
            // still starts.
            if (args == null || networkParams.destNDSAddress == null) {
                LogUtils.logDebug(this.context, "NeManager", "No Alphs args");
            }
            currentResult = new SpeedParamState(paramTable);
            currentResult.startTime = new Date();
            currentResult.parameterKey = detailParameter.measureKey;

            SpmsTools.INSTANCE.measure(
                    1,
                    context,
                    networkParams.destNDSAddress, "YOUR_SPMS_LICENSE_KEY", args, this);
        } else if ((measureMode == 1 ? networkParams.upParameterType : 0) == 2) {
            String args = detailParameter.formatThresholds();
            if (args == null || networkParams.destNDSAddress == null) {
                LogUtils.logDebug(this.context, "NeManager", "No Alphs args");
            }
            currentResult = new SpeedParamState(paramTable);
            currentResult.startTime = new Date();
            currentResult.parameterKey = detailParameter.measureKey;

            SpmsTools.INSTANCE.measure(
                    2,
                    context,
                    networkParams.destNDSAddress, "YOUR_SPMS_LICENSE_KEY", args, this);
        }
    }

    @Override
    public void onAlphsResult(Map<String, String> results, int systemCode) {
        LogUtils.logDebug(context, "NeManager", "Measure alphsResult");
        try {

            this.currentResult.endTime = new Date();
            parseResult(this.currentResult, results, systemCode);
            if (systemCode == 1) {
                if (currentResult.status == 8) {
                    if (paramTable.findDetail(networkType, measureMode, 0).isWithinThreshold(
                            currentResult.speed)) {
                        final MeasureParameter lowerParameter = paramTable.findDetail(networkType, measureMode, 1);
                        if (lowerParameter != null) {
                            // reset(1) prepares the state for the retry before the download fills
                            // it.
                            currentResult.reset(1);
                            LogUtils.logDebug(context, "NeManager", "下限リトライの実ファイルDL");
                            currentResult.startTime = new Date();
                            currentResult = new FileDownloadTask(lowerParameter.downloadUrl, context)
                                    .download(currentResult);
                            currentResult.endTime = new Date();
                            currentResult.parameterKey = lowerParameter.measureKey;
                        }
                    }
                }
            }
        } catch (Exception par) {
            // An exception, including one from a null retryType 0 detail, is logged by message
            // only, and the finally block still reports.
            LogUtils.logDebug(context, "NeManager", par.getMessage());
        } finally {
            ((MeasureCallback) this.callback).onResult(currentResult);
            ((MeasureCallback) this.callback).onFinish();
            // The callback receives the state before reset clears it, even after an exception
            // above.
            reset();
        }
    }

    /**
     * Copies map values into the state's fields. For systemCode 1: actual goes to
     * speed, proc_time to procTime, phase to phase, and packet_loss_pct to
     * packetLoss. For systemCode 2: upload goes to speed and upload_packet_loss_pct to
     * packetLoss. status 8 marks success; 100 marks failure, with "status" stored in
     * errorCode. Any other systemCode only sets apiVersion.
     */
    public void parseResult(SpeedParamState parameterState, Map<String, String> results, int systemCode) {

        // ret_status is compared with the library's success message; any other value, null
        // included, counts as failure with status 100.
        String ret_status = results.get("ret_status");

        // apiVersion receives the "api_ver" value.
        parameterState.apiVersion = results.get("api_ver");
        LogUtils.logDebug(context, "NeManager", "api_ver:" + results.get("api_ver"));

        String upload = null;
        String packetLossRate = null;
        if (systemCode == 1) {
            if (SpmsTools.ResultStatus.Success.message.equals(ret_status)) {

                parameterState.status = 8;
                // The first value that fails to parse stops the rest, and earlier fields stay set.
                // For example, if proc_time is "abc", speed is set but phase and packet
                // loss are not.
                try {
                    String actual = results.get("actual");
                    LogUtils.logDebug(context, "NeManager", "actual:" + actual);
                    if (actual != null) {
                        parameterState.speed = Double.valueOf(actual);
                    }

                    String proc = results.get("proc_time");
                    LogUtils.logDebug(context, "NeManager", "proc_time:" + proc);
                    if (proc != null) {
                        parameterState.procTime = Double.valueOf(proc);
                    }

                    String phase = results.get("phase");
                    LogUtils.logDebug(context, "NeManager", "phase:" + phase);
                    if (phase != null) {
                        parameterState.phase = Float.valueOf(phase);
                    }

                    String packetLossPct = results.get("packet_loss_pct");
                    LogUtils.logDebug(context, "NeManager", "packetLossPct:" + packetLossPct);
                    if (packetLossPct != null) {
                        parameterState.packetLoss = Double.valueOf(packetLossPct);
                    }
                } catch (Exception par) {

                }

            } else {
                parameterState.status = 100;
                parameterState.errorCode = results.get("status");
            }
        }

        if (systemCode == 2) {
            if (SpmsTools.ResultStatus.Success.message.equals(ret_status)) {
                parameterState.status = 8;
                upload = results.get("upload");
                LogUtils.logDebug(context, "NeManager", "upload:" + upload);
                packetLossRate = results.get("upload_packet_loss_pct");
                LogUtils.logDebug(context, "NeManager", "packetLossRate:" + packetLossRate);

                // As for system code 1, a value that fails to parse skips what follows. Example:
                // upload "x" leaves speed and packetLoss unset while status stays 8.
                try {
                    if (upload != null) {
                        parameterState.speed = Double.valueOf(upload);
                    }

                    if (packetLossRate != null) {
                        parameterState.packetLoss = Double.valueOf(packetLossRate);
                    }
                } catch (Exception par) {

                }

            } else {
                parameterState.status = 100;
                parameterState.errorCode = results.get("status");
            }


        }
    }

    /**
     * Drops the references held for the finished measurement; networkType and measureMode keep
     * their last values.
     */
    public void reset() {
        this.callback = null;
        this.networkParams = null;
        this.paramTable = null;
        this.currentResult = null;
    }
}
