/*
 * Keeps the latest activity-recognition reading in a lazily created shared instance. update takes
 * the most probable activity from a result and stores its confidence, a remapped type code and the
 * result time, logging both the raw and the stored values. reset clears all three fields and drops
 * the shared instance, so the next getInstance builds a fresh one.
 */
package app.background.util;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.Date;

public class ActivityState
{
	public Integer confidence = null;
	public Integer activityType = null;
	public Date activityTime;

	/**
	 * Null until getInstance first runs, and null again after reset.
	 */
	public static ActivityState instance;

	/**
	 * A null result, or a result with no most probable activity, leaves every stored field as it
	 * was.
	 */
	public void update(Context context, ActivityRecognitionResult result)
	{
		if (result == null) {
			return;
		}

		DetectedActivity activity = result.getMostProbableActivity();

		if (activity != null) {
			LogUtils.logDebug(context, "RalreVelResolver:srcactivityConfidence", String.valueOf(activity.getConfidence()));
			LogUtils.logDebug(context, "RalreVelResolver:srcactivityType", String.valueOf(activity.getType()));
			LogUtils.logDebug(context, "RalreVelResolver:srcactivityDate", new Date(
				result.getTime()).toString());

			confidence = activity.getConfidence();
			int type;
			// Example: WALKING at confidence 80 stores confidence 80 and type 6, and STILL stores
			// 1. Any type not listed, such as UNKNOWN, stores 99.
			switch (activity.getType()) {
				case DetectedActivity.IN_VEHICLE:
					type = 4;
					break;
				case DetectedActivity.ON_BICYCLE:
					type = 5;
					break;
				case DetectedActivity.RUNNING:
					type = 3;
					break;
				case DetectedActivity.WALKING:
					type = 6;
					break;
				case DetectedActivity.TILTING:
					type = 7;
					break;
				case DetectedActivity.STILL:
					type = 1;
					break;
				case DetectedActivity.ON_FOOT:
					type = 2;
					break;
				default:
					type = 99;
					break;
			}
			activityType = type;
			activityTime = new Date(result.getTime());
			LogUtils.logDebug(context, "RalreVelResolver:activityConfidence", String.valueOf(confidence));
			LogUtils.logDebug(context, "RalreVelResolver:activityType", String.valueOf(activityType));
			LogUtils.logDebug(context, "RalreVelResolver:activityDate", String.valueOf(activityTime));
		}
	}

	public static synchronized ActivityState getInstance()
	{

		if (instance == null) {
			instance = new ActivityState();
		}

		return instance;
	}

	public void reset()
	{
		this.confidence = null;
		this.activityType = null;
		this.activityTime = null;
		// Drops the shared reference even when reset is called on an instance other than the
		// shared one.
		instance = null;
	}

	public Integer getConfidence()
	{
		return this.confidence;
	}

	public Integer getActivityType()
	{
		return this.activityType;
	}

	public Date getActivityTime()
	{
		return this.activityTime;
	}
}
