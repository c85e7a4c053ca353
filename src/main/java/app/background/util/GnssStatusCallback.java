/*
 * On each satellite status change, averages the carrier-to-noise density of the satellites used in
 * the current fix and hands the average to the owning GpsManager's listener. The other callbacks
 * do nothing.
 */
package app.background.util;

import android.location.GnssStatus;

public class GnssStatusCallback extends GnssStatus.Callback
{
	public final GpsManager gpsManager;

	@Override
	public void onStarted()
	{
	}

	@Override
	public void onStopped()
	{
	}

	@Override
	public void onFirstFix(int ttffMillis)
	{
	}

	@Override
	public void onSatelliteStatusChanged(GnssStatus status)
	{
		float sum = 0.0f;
		int numSats = status.getSatelliteCount();
		int usedInFixCount = 0;
		for (int i = 0; i < numSats; i++) {
			if (status.usedInFix(i)) {
				++usedInFixCount;
				float snr = status.getCn0DbHz(i);
				sum += snr;
			}
		}
		// Example: two used satellites at 20 and 30 dB-Hz give 25. With none used, nothing is
		// passed on.
		if(usedInFixCount > 0) {
			float average = sum / usedInFixCount;
			this.gpsManager.locationListener.updateAverage(average);
		}
	}

	public GnssStatusCallback(GpsManager gpsManager)
	{
		this.gpsManager = gpsManager;
	}
}
