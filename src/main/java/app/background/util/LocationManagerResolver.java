/*
 * Delivers platform LocationManager fixes to a callback and also offers a one-off recent
 * last-known location. start chooses providers by priority and registers one shared
 * LocationManagerListener for all of them; each fix is stored in lastLocation and forwarded. stop
 * removes that listener and clears the callback. getLastLocation does not depend on start or stop.
 */
package app.background.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import app.ralrevel.LocationResultSink;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocationManagerResolver implements LocationSource
{
	public LocationManagerListener locationListener;
	public LocationManager locationManager;
	public LocationCallback callback;
	public Context context;
	public int priority;
	public LocationInfo lastLocation;

	public LocationManagerResolver(Context context)
	{
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.context = context;
	}

	@SuppressLint("MissingPermission")
	public Location getLastLocation()
	{
		// Either location permission is enough. With neither, the method returns null without
		// touching the manager.
		if (!CommonUtils.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION")
			&& !CommonUtils.hasPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION")) {
			return null;
		}

		Location lastKnownLocation = this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		long lastKnowndiffTime = 0;
		if (lastKnownLocation != null) {
			lastKnowndiffTime = System.currentTimeMillis() - lastKnownLocation.getTime();
		}

		// The GPS fix is kept only if it is at most 60 s old; otherwise the network fix replaces
		// it, even when that fix is null. Example: a GPS fix 90 s old is dropped in favour of the
		// network fix.
		if (lastKnownLocation == null || lastKnowndiffTime > 60 * 1000) {
			lastKnownLocation = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		Location location = lastKnownLocation;
		if (location != null) {
			LogUtils.logDebug(this.context, "LocationManagerResolver", "Provider:"
				+ String.valueOf(location.getProvider()));
			LogUtils.logDebug(this.context, "LocationManagerResolver", "Accuracy:"
				+ String.valueOf(location.getAccuracy()));
			LogUtils.logDebug(this.context, "LocationManagerResolver", "UpdateAt:"
				+ CommonUtils.formatTimestamp(location.getTime()));
			long diffTime = System.currentTimeMillis() - location.getTime();
			LogUtils.logDebug(this.context, "LocationManagerResolver", "DiffTime:"
				+ String.valueOf(diffTime));
			// The chosen fix must also be at most 60 s old, with an accuracy of 100 m or better.
			// Example: a network fix 30 s old with accuracy 50 is returned, while the same fix
			// with accuracy 150 gives null.
			if (diffTime > 60 * 1000 || location.getAccuracy() > 100) {
				LogUtils.logDebug(this.context, "LocationManagerResolver", "Location:Expired & Lower Accuracy");
				return null;
			}
		} else {
			LogUtils.logDebug(this.context, "LocationManagerResolver", "Location:null");
		}

		return location;
	}

	@Override
	public void setCallback(LocationCallback callback)
	{
		this.callback = callback;
	}

	@SuppressLint({"MissingPermission"})
	@Override
	public void start(int priority)
	{
		this.priority = priority;
		LogUtils.logDebug(this.context, "LocationManagerResolver", "bindLocation");
		// Once a provider is registered, further starts are ignored until stop clears the listener.
		if (this.locationListener == null) {
			this.locationListener = new LocationManagerListener();

			List<String> list = new ArrayList();
			Criteria criteria;
			String provider;
			// Priority 1 picks the best enabled high-accuracy provider, 3 picks the network
			// provider, and any other value picks every provider the manager lists.
			if (this.priority == 1) {
				criteria = new Criteria();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
				} else {
					criteria.setAccuracy(Criteria.ACCURACY_FINE);
				}

				// A null from getBestProvider leaves one null entry in the list. The all-providers
				// fallback is then skipped and nothing registers.
				provider = this.locationManager.getBestProvider(criteria, true);
				list.add(provider);
			} else if (this.priority == 3) {
				provider = LocationManager.NETWORK_PROVIDER;
				list.add(provider);
			}

			if (list.isEmpty()) {
				list = this.locationManager.getAllProviders();
			}

			Looper myLooper = Looper.getMainLooper();
			boolean registered = false;
			try {
				// Either permission suffices here. Each listed provider that exists and is enabled
				// is registered on the main looper, with zero minimum time and distance.
				if (CommonUtils.hasPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION")
					|| CommonUtils.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
					Iterator iterator = list.iterator();

					while (iterator.hasNext()) {
						provider = (String) iterator.next();
						if (provider != null && this.locationManager.getAllProviders().contains(provider) && this.locationManager
							.isProviderEnabled(provider)) {
							this.locationManager.requestLocationUpdates(provider, 0L, 0.0F, this.locationListener, myLooper);
							registered = true;
						}
					}
				}
			} catch (Exception e) {
				LogUtils.logError(this.context, "LocationManagerResolver", e.getMessage(), e);
			}
			// With nothing registered, a later start tries again.
			if (!registered) {
				this.locationListener = null;
			}
		}
	}

	@Override
	public void stop()
	{
		// Acts only while a listener is registered. The callback is cleared along with it, so it
		// must be set again before the next start to receive fixes.
		if (this.locationListener != null) {
			LogUtils.logDebug(this.context, "LocationManagerResolver", "unbindLocation");

			this.locationManager.removeUpdates(this.locationListener);
			this.locationListener = null;
			this.callback = null;
		}
	}

	/**
	 * One instance serves every registered provider. Each fix is wrapped with false as the second
	 * LocationInfo argument and kept in lastLocation even with no callback set. Errors, including
	 * a callback that is not a LocationResultSink, are logged and dropped.
	 */
	public class LocationManagerListener implements android.location.LocationListener
	{
		@Override
		public void onLocationChanged(Location location)
		{
			try {
				lastLocation = new LocationInfo(location, false);

				if (callback == null) {
					return;
				}

				((LocationResultSink) callback).onLocationResult(lastLocation);
			} catch (Exception e) {
				LogUtils.logDebug(context, "LocationManagerResolver", e.getMessage());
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
