/*
 * Runs once for each start. A cached fix from LocationManagerResolver wins outright. Otherwise
 * each source reports into one shared LocationResultSink while the thread waits on it. All sources
 * are stopped before the listener is called.
 */
package app.ralrevel;

import android.content.Context;
import android.location.Location;

import app.background.util.CommonUtils;
import app.background.util.GoogleLocationResolver;
import app.background.util.GpsManager;
import app.background.util.LocationInfo;
import app.background.util.LocationManagerResolver;
import app.background.util.LocationSource;
import app.background.util.LogUtils;

/**
 * Finds the current location on its own thread and hands it to the listener: a recent cached fix
 * when there is one, else the first fix within 30 s from the fused/LocationManager source (and,
 * in high-precision mode, the GPS source for its satellite SNR). Exactly one listener call ends
 * the task.
 */
public class CurrentLocationTask extends Thread {

    public interface LocationListener {
        void onLocation(LocationInfo location);

        void onNoGpsInfo();
    }

    public final Context context;
    public final LocationListener listener;

    public CurrentLocationTask(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        LocationInfo location = null;
        // A cached location is wrapped with the false flag, and no source is started.
        Location last = new LocationManagerResolver(context).getLastLocation();
        if (last != null) {
            location = new LocationInfo(last, false);
        } else {
            boolean highPrecision = CommonUtils.isHighPrecisionLog(context);
            LocationSource[] sources = highPrecision
                    ? new LocationSource[]{new GoogleLocationResolver(context), new GpsManager(context)}
                    : new LocationSource[]{new GoogleLocationResolver(context)};
            LocationResultSink sink = new LocationResultSink();
            for (LocationSource source : sources) {
                source.setCallback(sink);
                // Each source gets 1 in high-precision mode and 3 otherwise.
                source.start(highPrecision ? 1 : 3);
            }
            try {
                // Blocks this thread for up to 30,000 ms. The first fix from any source releases
                // it early, and a timeout returns null.
                location = sink.await(30000);
            } catch (InterruptedException e) {
                // An interrupt leaves location null, so the run still stops the sources and ends
                // with onNoGpsInfo.
                LogUtils.logDebug(context, "CurrentLocationTask", "interrupted");
            }
            for (LocationSource source : sources) {
                source.stop();
            }
        }
        if (location != null) {
            listener.onLocation(location);
        } else {
            listener.onNoGpsInfo();
        }
    }
}
