/*
 * Status observer for API levels before 24. On the first-fix event only, it averages the SNR of
 * the satellites used in the fix and passes the average to the owning GpsManager's listener; it
 * ignores all other events.
 */
package app.background.util;

import android.location.GpsSatellite;
import android.location.GpsStatus;

public class GpsStatusListener implements GpsStatus.Listener
{
	public final GpsManager gpsManager;

	@Override
	public void onGpsStatusChanged(int event)
	{
		GpsStatus gpsStatus = this.gpsManager.locationManager.getGpsStatus(null);

		switch (event) {
			case GpsStatus.GPS_EVENT_STARTED:
				break;

			case GpsStatus.GPS_EVENT_STOPPED:
				break;

			case GpsStatus.GPS_EVENT_FIRST_FIX:
				float sum = 0.0F;
				int count = 0;
				Iterable<GpsSatellite> satellites = gpsStatus.getSatellites();
				for (GpsSatellite sat : satellites) {
					if (sat.usedInFix()) {
						++count;
						sum += sat.getSnr();
					}
				}
				// Example: three used satellites with SNR 30, 40 and 50 give 40. With none used,
				// no update is sent.
				if (count > 0) {
					float average = sum / count;
					this.gpsManager.locationListener.updateAverage(average);
				}
				break;
			default:
				break;
		}
	}

	public GpsStatusListener(GpsManager gpsManager)
	{
		this.gpsManager = gpsManager;
	}
}
