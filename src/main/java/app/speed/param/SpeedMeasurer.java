/*
 * Creates a new MeasureCallback and MeasureManager on each call and starts one measurement with
 * the given network type and mode.
 */
package app.speed.param;

import android.content.Context;

import app.ralrevel.MeasureCallback;

/**
 * Starts one MeasureManager measurement for a speed run. When MeasureManager starts none (no
 * parameters for the network type), the run ends at once without a result.
 */
public class SpeedMeasurer {
    public final Context context;
    public final SpeedTestAbstractTask.PostTaskExecute postTaskExecute;

    public SpeedMeasurer(Context context, SpeedTestAbstractTask.PostTaskExecute postTaskExecute) {
        this.context = context;
        this.postTaskExecute = postTaskExecute;
    }

    /**
     * Mode 0 measures download and mode 1 upload.
     */
    public void measure(int networkType, int mode) {
        MeasureCallback callback = new MeasureCallback(postTaskExecute);
        MeasureManager manager = new MeasureManager(context, callback);
        manager.startMeasure(networkType, mode);
        // A null currentResult right after startMeasure is taken to mean no measurement started,
        // so onFinish ends the run now. MeasureCallback's guard keeps a later onFinish from ending
        // it a second time.
        if (manager.currentResult == null) {
            callback.onFinish();
        }
    }
}
