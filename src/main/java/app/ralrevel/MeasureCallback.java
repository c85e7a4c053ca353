/*
 * Adapter from MeasureManager's two calls to PostTaskExecute. onResult forwards every non-null
 * result, while an AtomicBoolean guards onFinish.
 */
package app.ralrevel;

import app.download.api.DownloadCallback;
import app.speed.param.SpeedParamState;
import app.speed.param.SpeedTestAbstractTask;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes MeasureManager's result on to the speed run: the result first, when there is one, then
 * the end of the run, once only.
 */
public class MeasureCallback implements DownloadCallback {
    public final SpeedTestAbstractTask.PostTaskExecute postTaskExecute;
    public final AtomicBoolean finished = new AtomicBoolean(false);

    public MeasureCallback(SpeedTestAbstractTask.PostTaskExecute postTaskExecute) {
        this.postTaskExecute = postTaskExecute;
    }

    public void onResult(SpeedParamState result) {
        if (result != null) {
            postTaskExecute.finishedWithResult(result);
        }
    }

    public void onFinish() {
        // compareAndSet lets only the first onFinish through, even across threads, so
        // finishWithoutResult runs at most once per callback; onResult has no such guard.
        if (finished.compareAndSet(false, true)) {
            postTaskExecute.finishWithoutResult();
        }
    }
}
