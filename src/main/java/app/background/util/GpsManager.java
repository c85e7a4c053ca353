/*
 * Reads GPS-only fixes through LocationManager and tracks the average signal strength of the
 * satellites used in the fix. start registers a satellite status observer, GnssStatusCallback on
 * API 24 and later or GpsStatusListener before that, which reports averages through
 * locationListener.updateAverage. It then requests GPS fixes. Both averages and fixes go to the
 * callback, which must also be a LocationResultSink. stop removes the fix listener and the status
 * observer and drops the manager.
 */
package app.background.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ralrevel.LocationResultSink;

@SuppressWarnings("all")
public class GpsManager implements LocationSource
{
    public GpsStatus.Listener gpsListener;
    public GnssStatus.Callback gnssCallback;
    public Context context;
    public LocationManager locationManager;
    public GpsManager.LocationCallback callback;
    /**
     * Created in the constructor and again by start after a stop. The status observers reach it
     * through the GpsManager reference they hold.
     */
    public GpsManager.GpsLocationListener locationListener;

    public GpsManager(Context context) {

        this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        this.context = context;
        this.locationListener = new GpsManager.GpsLocationListener();
    }
    @Override
    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    @SuppressLint({"MissingPermission"})
    @Override
    public void start(int priority) {
        LogUtils.logDebug(this.context, "GpsManagerResolver", "startGpsScan");
        // A start after stop takes the manager and a listener again.
        if (this.locationManager == null) {
            this.locationManager = (LocationManager)this.context.getSystemService(Context.LOCATION_SERVICE);
            this.locationListener = new GpsManager.GpsLocationListener();
        }
        // Without fine-location permission, or with GPS disabled, nothing is registered and the
        // call only logs.
        if(CommonUtils.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") && this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
            // On API 24 and later the observer's callbacks run on the main looper through the
            // Handler.
            if (CommonUtils.isApi24OrLater()) {
                this.gnssCallback = new GnssStatusCallback(this);
                this.locationManager.registerGnssStatusCallback(this.gnssCallback, new Handler(Looper.getMainLooper()));
            } else {
                this.gpsListener = new GpsStatusListener(this);
                this.locationManager.addGpsStatusListener(gpsListener);
            }

            LocationProvider provider = locationManager.getProvider(LocationManager.GPS_PROVIDER);

            // Asks for a GPS fix at most every 1000 ms, with no minimum distance, delivered on the
            // main looper.
            this.locationManager.requestLocationUpdates(provider.getName(), 1000, 0, locationListener, Looper.getMainLooper());
        } else {
            LogUtils.logDebug(this.context, "GpsManagerResolver", "no gps provider");
        }
    }
    @Override
    public void stop() {
        LogUtils.logDebug(this.context, "GpsManagerResolver", "stopGpsSearch");
        if (this.locationManager != null) {
            if (this.locationListener != null) {
                this.locationManager.removeUpdates(locationListener);
                locationListener = null;
            }
            // Removes whichever status observer the same API check in start created.
            if (CommonUtils.isApi24OrLater()) {
                if (this.locationManager != null && this.gnssCallback != null) {
                    this.locationManager.unregisterGnssStatusCallback(this.gnssCallback);
                    this.gnssCallback = null;
                }
            } else if (this.locationManager != null && this.gpsListener != null) {
                this.locationManager.removeGpsStatusListener(this.gpsListener);
                this.gpsListener = null;
            }
            // Clearing the manager makes a second stop do nothing; a later start takes it again.
            this.locationManager = null;
        }
    }


    public class GpsLocationListener implements LocationListener
	{
		public Float averageValue = null;
		public LocationInfo lastFix = null;

		/**
		 * The cast below has no try block, so a callback that is not a LocationResultSink throws
		 * out of the calling status observer.
		 */
		public void updateAverage(Float average)
		{
			LogUtils.logDebug(GpsManager.this.context, "GpsManagerResolver", "averageValue:" + String.valueOf(average));
			this.averageValue = average;

			if (GpsManager.this.callback != null) {
				((LocationResultSink) GpsManager.this.callback).setAverageSnr(this.averageValue);
			}
		}

		@Override
		public void onLocationChanged(Location location)
		{
			LogUtils.logDebug(GpsManager.this.context, "GpsManagerResolver", "updateGps:" + location.toString());

			try {
				// Every GPS fix is wrapped with false as the second LocationInfo argument and kept
				// in lastFix even when no callback is set. Errors, including a failed cast, are
				// only logged.
				lastFix = new LocationInfo(location, false);

				if (GpsManager.this.callback == null) {
					return;
				}

				((LocationResultSink) GpsManager.this.callback).onLocationResult(lastFix);
			} catch (Exception e) {
				LogUtils.logDebug(GpsManager.this.context, "GpsManagerResolver", e.getMessage());
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{
		}

		@Override
		public void onProviderEnabled(String provider)
		{
		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}
	}

}
