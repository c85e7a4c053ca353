/*
 * Counts how many activities are currently started, using the application's activity lifecycle
 * callbacks, to tell when the app has left the foreground. Each start raises the shared counter
 * and each stop lowers it. When a stop brings the count to zero and the stored alarm flag is set,
 * network logging is started at once. The remaining callbacks do nothing or only write a debug
 * log.
 */
package app.foreground;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.background.util.LogUtils;
import app.background.util.PreferenceStore;

import jp.co.lorrara.networkconnectivity.lib.NetworkConnectivity;

@TargetApi(14)
public class ForegroundLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public String tag = "ForegroundLifecycleHandler";
    /**
     * Holds the number of activities started but not yet stopped; it returns to zero only when
     * every start has been matched by a stop.
     */
    public int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        LogUtils.logDebug(activity.getApplicationContext(), tag,
                "activityNameStart:" + activity.getClass().getSimpleName() + ":" + String.valueOf(startedCount));
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        LogUtils.logDebug(activity.getApplicationContext(), tag,
                "activityNameStop:" + activity.getClass().getSimpleName() + ":" + String.valueOf(startedCount));

        // Zero means the last visible activity has just stopped: A starts (1), B starts (2), A
        // stops (1), B stops (0), so only B's stop reaches the logging check.
        if (startedCount == 0) {
            if (PreferenceStore.isStartAlarm(activity.getApplicationContext())) {
                NetworkConnectivity.getInstance(activity.getApplicationContext()).startLoggingAtOnce();
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.logDebug(activity.getApplicationContext(), tag,
                "onActivityDestroyed" + ":" + "activityName" + ":" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

}
