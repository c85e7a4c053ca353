/*
 * Delivers location fixes through Google Play services when they are available and through the
 * platform LocationManager otherwise, and requests activity-recognition broadcasts. start picks
 * the path. Without Play services it registers platform providers at once. With them it builds and
 * connects a client, and onConnected requests fused updates, falls back to platform providers if
 * that request fails, and then requests activity updates. Both paths share one
 * FusedLocationListener, which wraps each fix in a LocationInfo and passes it to the callback.
 * stop undoes both kinds of registration, and a connection failure clears the client and switches
 * to platform providers.
 */
package app.background.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import app.ralrevel.LocationResultSink;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionApi;
import com.google.android.gms.location.FusedLocationProviderApi;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.lorrara.networkconnectivity.lib.service.AlarmReceiver;

@SuppressWarnings("all")
public class GoogleLocationResolver implements LocationSource, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, ResultCallback

{
	/**
	 * Null when Play services are absent, when the fused request or the connection failed, or
	 * after stop. onLocationChanged passes whether it is non-null into each LocationInfo.
	 */
	public GoogleApiClient apiClient;
	public Context context;
	/**
	 * Non-null means some registration is in place, either fused or platform. startLocationUpdates
	 * registers providers only while this is null, which is how onConnected skips the fallback
	 * after a successful fused request.
	 */
	public FusedLocationListener locationListener;

	public LocationManager locationManager;
	public LocationRequest locationRequest;
	public LocationCallback callback;
	/**
	 * Kept from start because onConnected and startLocationUpdates run later and both branch on
	 * it.
	 */
	public int priority;
	public LocationInfo lastLocation;

	public GoogleLocationResolver(Context context)
	{
		this.context = context;
	}

	@Override
	public void setCallback(LocationCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void start(int priority)
	{
		this.priority = priority;
		boolean isLocationClientAvailable = false;

		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		// Any availability code other than SUCCESS sends start down the platform LocationManager
		// path.
		if (apiAvailability.isGooglePlayServicesAvailable(this.context) == ConnectionResult.SUCCESS) {
			isLocationClientAvailable = true;
		}

		if (!isLocationClientAvailable) {
			this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			startLocationUpdates();
			LogUtils.logDebug(this.context, "LocationResolver", "bind locationManager");
		} else {
			try {
				GoogleApiClient.Builder builder;
				// The activity-recognition API is added only when the Play services activity
				// permission is held. On Android 10 and later, hasActivityPermission checks the
				// platform permission before updates are requested.
				if (CommonUtils.hasPermission(context, "com.google.android.gms.permission.ACTIVITY_RECOGNITION")) {
					builder = new GoogleApiClient.Builder(this.context)
						.addApi(LocationServices.API)
						.addApi(ActivityRecognition.API)
						.addConnectionCallbacks(this);
				} else {
					builder = new GoogleApiClient.Builder(this.context)
						.addApi(LocationServices.API)
						.addConnectionCallbacks(this);
				}
				this.apiClient = builder.addOnConnectionFailedListener(this).build();
				// connect returns at once; setup continues later in onConnected or
				// onConnectionFailed.
				this.apiClient.connect();
			} catch (Exception e) {
				LogUtils.logError(this.context, "LocationResolver", e.getMessage(), e);
			}

			LogUtils.logDebug(this.context, "LocationResolver", "bind locationClient");
		}
	}

	@SuppressLint({"MissingPermission"})
	@Override
	public void onConnected(Bundle connectionHint)
	{
		// The fused request is made only while no listener exists, so a repeated onConnected with
		// the listener still set requests nothing new.
		if (this.locationListener == null && this.apiClient != null) {
			try {
				this.locationListener = new FusedLocationListener();
				this.locationRequest = LocationRequest.create();

				// Example: priority 1 asks for high accuracy, while 2, 3 or any other value asks
				// for balanced power accuracy. Either way the interval is 1000 ms.
				int locationPriority = (this.priority == 1) ? LocationRequest.PRIORITY_HIGH_ACCURACY : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;

				this.locationRequest.setInterval(1 * 1000);
				this.locationRequest.setPriority(locationPriority);

				FusedLocationProviderApi fusedLocationApi = LocationServices.FusedLocationApi;

				fusedLocationApi.requestLocationUpdates(this.apiClient, this.locationRequest, this.locationListener);
			} catch (SecurityException e) {
				// On failure the client is disconnected and the listener cleared, so the
				// startLocationUpdates call below falls back to platform providers.
				LogUtils.logDebug(this.context, "LocationResolver", e.getMessage());
				this.apiClient.disconnect();
				this.apiClient = null;
				this.locationListener = null;
			} catch (Exception e) {
				LogUtils.logDebug(this.context, "LocationResolver", e.getMessage());
				this.apiClient.disconnect();
				this.apiClient = null;
				this.locationListener = null;
			}
		}

		// Does nothing when the fused request succeeded, because the listener is then set.
		startLocationUpdates();

		if (this.apiClient != null) {
			// Activity updates arrive every 1000 ms as broadcasts through
			// getActivityPendingIntent. They need a connected client and the permission required
			// by the running Android version.
			if (this.apiClient != null && this.apiClient.isConnected() && this.hasActivityPermission()) {
				ActivityRecognitionApi activityApi = ActivityRecognition.ActivityRecognitionApi;
				PendingResult pendingResult = activityApi.requestActivityUpdates(this.apiClient, 1 * 1000, this.getActivityPendingIntent());
				pendingResult.setResultCallback(this);
			}
		}
	}

	@Override
	public void onResult(Result result)
	{
		((Status) result).isSuccess();
	}

	@Override
	public void stop()
	{
		// Removal passes an equal PendingIntent built by getActivityPendingIntent, which matches
		// the one registered in onConnected.
		if (this.apiClient != null && this.apiClient.isConnected() && this.hasActivityPermission()) {
			ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(this.apiClient, this.getActivityPendingIntent()).setResultCallback(this);
		}

		// The callback is cleared only inside this block, so a stop made while no listener is
		// registered leaves the callback in place.
		if (locationListener != null) {

			if (locationManager != null) {
				locationManager.removeUpdates(locationListener);
			}
			if (apiClient != null) {
				// Errors from removal or disconnect are logged, and the client is dropped anyway,
				// so a later start builds a new one.
				try {
					LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
					apiClient.disconnect();
				} catch (Exception e) {
					LogUtils.logDebug(context, "LocationResolver", e.getMessage());
				}

				apiClient = null;
				LogUtils.logDebug(this.context, "LocationResolver", "unbind locationClient");
			}
			locationListener = null;
			callback = null;
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// Clearing the listener lets startLocationUpdates register platform providers instead.
		this.apiClient = null;
		this.locationListener = null;
		this.startLocationUpdates();
	}

	@Override
	public void onConnectionSuspended(int reason)
	{
	}


	/**
	 * Android 10 and later check the platform ACTIVITY_RECOGNITION permission; earlier versions
	 * check the Play services one.
	 */
	public final boolean hasActivityPermission()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (!CommonUtils.hasPermission(context, "android.permission.ACTIVITY_RECOGNITION")) {
				return false;
			}
		} else if (!CommonUtils.hasPermission(context, "com.google.android.gms.permission.ACTIVITY_RECOGNITION")) {
			return false;
		}
		return true;
	}
	public final PendingIntent getActivityPendingIntent()
	{
		Intent intent = new Intent(this.context, AlarmReceiver.class);
		intent.setAction("ACTION_NOTIFICATION_RALREVEL_ACTIVITY_ALARM");

		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
		// stop removes what onConnected registered. Broadcasts reach AlarmReceiver with the action
		// set above.
		return PendingIntent
			.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Registers LocationManager providers only while no listener is set, choosing them by
	 * priority: 1 the best high-accuracy provider, 3 network, any other value all providers. Both
	 * coarse and fine permission are required here; with nothing registered the listener is
	 * cleared, so a later call tries again.
	 */
	@SuppressLint({"NewApi"})
	public final void startLocationUpdates()
	{
		if (this.locationListener == null) {
			if (this.locationManager == null) {
				this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
			}

			this.locationListener = new FusedLocationListener();

			List<String> list = new ArrayList();
			Criteria criteria;
			String provider;
			if (this.priority == 1) {
				criteria = new Criteria();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);
				} else {
					criteria.setAccuracy(Criteria.ACCURACY_FINE);
				}

				// If getBestProvider finds no match it returns null. The list then holds one null
				// entry and is not empty, so the all-providers fallback is skipped and nothing
				// registers.
				provider = this.locationManager.getBestProvider(criteria, true);
				list.add(provider);
			} else if (this.priority == 3) {
				provider = LocationManager.NETWORK_PROVIDER;
				list.add(provider);
			}

			// Any priority other than 1 or 3 tries every provider the manager knows and registers
			// each one that is enabled.
			if (list.isEmpty()) {
				list = this.locationManager.getAllProviders();
			}

			// Fixes are delivered on the main thread's looper, whatever thread called this method.
			Looper myLooper = Looper.getMainLooper();
			boolean registered = false;
			try {
				if (CommonUtils.hasPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION")
					&& CommonUtils.hasPermission(this.context, "android.permission.ACCESS_FINE_LOCATION")) {
					Iterator iterator = list.iterator();

					while (iterator.hasNext()) {
						provider = (String) iterator.next();
						if (provider != null && this.locationManager.getAllProviders().contains(provider)) {
							if (this.locationManager.isProviderEnabled(provider)) {
								// Zero minimum time and zero minimum distance ask for every fix
								// the provider produces.
								this.locationManager.requestLocationUpdates(provider, 0L, 0.0F, this.locationListener, myLooper);
								registered = true;
							}
						}
					}
				}
			} catch (Exception e) {
				LogUtils.logError(this.context, "LocationResolver", e.getMessage(), e);
			}
			if (!registered) {
				this.locationListener = null;
			}
		}
	}



	/**
	 * One listener type serves both the platform API and the fused API, so stop can hand the same
	 * object to both removal calls.
	 */
	public class FusedLocationListener implements LocationListener, GpsStatus.NmeaListener,
		com.google.android.gms.location.LocationListener

	{
		@Override
		public void onNmeaReceived(long timestamp, String nmea)
		{
			String[] strArr = nmea.split(",");
			if (strArr.length != 0) {
				// Acts only on $GPGGA sentences with at least 15 comma-separated fields and a
				// positive fix-quality field.
				if (strArr[0].equals("$GPGGA")) {
					if (strArr.length < 15) {
						return;
					}

					int status = Integer.valueOf(strArr[6]);
					if (status <= 0)
						return;

					int numSats = Integer.valueOf(strArr[7]);
				}
			}
		}

		@Override
		public void onLocationChanged(Location location)
		{
			try {
				// The second LocationInfo argument records whether a Play services client was set
				// when the fix arrived.
				if (apiClient != null) {
					lastLocation = new LocationInfo(location, true);
				} else {
					lastLocation = new LocationInfo(location, false);
				}

				// A fix that arrives with no callback set is still kept in lastLocation. The
				// callback must also be a LocationResultSink; any failure, including a failed
				// cast, is logged and dropped.
				if (callback == null) {
					return;
				}

				((LocationResultSink) callback).onLocationResult(lastLocation);
			} catch (Exception e) {
				LogUtils.logDebug(context, "LocationResolver", e.getMessage());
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
