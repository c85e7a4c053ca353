/*
 * Passes source callbacks to a waiting thread through a latch that counts one. onLocationResult is
 * synchronized, keeps only the first fix and releases the latch. await reads the result under the
 * same lock after its wait.
 */
package app.ralrevel;

import app.background.util.LocationInfo;
import app.background.util.LocationSource;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Callback that the LocationSource classes report to. It keeps the first fix and the latest GPS
 * average SNR, and lets one thread wait for the fix.
 */
public class LocationResultSink implements LocationSource.LocationCallback {
    public final CountDownLatch received = new CountDownLatch(1);
    public LocationInfo location;
    public Float averageSnr;

    public synchronized void onLocationResult(LocationInfo info) {
        // Later fixes are dropped, so the result comes from whichever source reported first.
        if (location == null) {
            location = info;
            received.countDown();
        }
    }

    public void setAverageSnr(Float averageSnr) {
        this.averageSnr = averageSnr;
    }

    /**
     * Returns the first fix, or null when none came within the time. The average SNR travels in
     * the fix's altitudeAccuracy, which ActionLog logs as gpsAverageSnr.
     */
    public LocationInfo await(long millis) throws InterruptedException {
        // The boolean result of the timed await is ignored, and a timeout falls through with
        // location still null.
        received.await(millis, TimeUnit.MILLISECONDS);
        synchronized (this) {
            if (location != null && averageSnr != null) {
                location.setAltitudeAccuracy(averageSnr);
            }
            return location;
        }
    }
}
