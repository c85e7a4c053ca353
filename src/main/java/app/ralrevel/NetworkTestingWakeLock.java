/*
 * Concrete TestingProcessAbstract with no extra gate, no stop handling and log types 0 and 0; the
 * one-argument constructor runs without a wake lock.
 */
package app.ralrevel;

import android.content.Context;

/**
 * The latency logging run (background, foreground, at-once and by-location actions; RalreVelProcess
 * adds the stay run). Every run is allowed once TestingProcessAbstract's gates pass.
 */
public class NetworkTestingWakeLock extends TestingProcessAbstract {

    public NetworkTestingWakeLock(Context context) {
        this(context, false);
    }

    public NetworkTestingWakeLock(Context context, boolean useWakeLock) {
        super(context, "NetworkTestingWakeLock", useWakeLock);
    }

    @Override
    public String getWakeLockName(String action) {
        // The name joins a fixed prefix, logTag and the action, so each tag and action pair gets
        // its own wake lock.
        return "jp.example.wakelock." + logTag + action;
    }

    @Override
    public boolean isMeasureAllowed(String action, int logType, int secondLogType) {
        return true;
    }

    @Override
    public void onStopped(String action, int logType, int secondLogType) {
    }

    @Override
    public int[] getLogTypes(String action) {
        return new int[]{0, 0};
    }
}
