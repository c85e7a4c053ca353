/*
 * Declares the callback a measurement uses to report how it ended, either with a SpeedParamState
 * result or without one.
 */
package app.speed.param;

/**
 * Holds the callback through which a speed run hears how its measurement ended.
 */
public abstract class SpeedTestAbstractTask {

    public interface PostTaskExecute {
        /**
         * Called last for every measurement, with or without a result.
         */
        void finishWithoutResult();

        void finishedWithResult(SpeedParamState result);
    }
}
