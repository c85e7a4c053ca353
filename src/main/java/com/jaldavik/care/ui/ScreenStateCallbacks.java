/*
 * Drives LorraraUtility logging from activity lifecycle and screen power events. The static
 * activityCount counts activities that have started but not stopped, and calls
 * startForegroundLogging when it falls to zero. Each resume calls startBackgroundLogging and makes
 * sure a single receiver for screen on and off is registered on the application context. Screen
 * off then calls startForegroundLogging, and screen on calls startBackgroundLogging. The tracker
 * is replaced on every onActivityCreated, so all these calls use the LorraraUtility of the most
 * recently created activity.
 */
package com.jaldavik.care.ui;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.jaldavik.care.lorrara.LorraraUtility;

public class ScreenStateCallbacks implements Application.ActivityLifecycleCallbacks
{
    private static int              activityCount;

    private boolean                 receiverRegistered = false;

    private LorraraUtility            tracker;

    public ScreenStateCallbacks()
    {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        tracker = new LorraraUtility(activity);
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        trackResume(activity);

        // ACTION_SCREEN_ON and ACTION_SCREEN_OFF are delivered only to receivers registered at run
        // time, like this one. The receiverRegistered flag keeps repeated resumes from registering
        // it twice.
        registerScreenReceiver(activity.getApplicationContext());
    }

    @Override
    public void onActivityPaused(Activity activity)
    {}

    @Override
    public void onActivityStopped(Activity activity)
    {
        // Example: A starts (1), B starts (2), A stops (1), B stops (0). Only B's stop reaches
        // zero and starts foreground logging.
        activityCount--;
        if (activityCount == 0)
        {
            tracker.startForegroundLogging(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {}

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Runs for any destroyed activity, so the receiver is removed even while other activities
        // remain; the next resume registers it again.
        unregisterScreenReceiver(activity.getApplicationContext());
    }

    protected void trackResume(Activity activity)
    {
        tracker.startBackgroundLogging(activity.getApplicationContext());
    }

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver()
                                                   {
                                                       @Override
                                                       public void onReceive(
                                                               Context context, final Intent intent)
                                                       {
                                                           String action = intent.getAction();
                                                           // The receiver reads the tracker field when each
                                                           // broadcast arrives, so it uses whichever
                                                           // LorraraUtility was created last.
                                                           if (action.equals(
                                                                   Intent.ACTION_SCREEN_OFF))
                                                           {
                                                               tracker.startForegroundLogging(
                                                                       context);
                                                           }
                                                           else if (
                                                                   action.equals(
                                                                           Intent.ACTION_SCREEN_ON))
                                                           {
                                                               tracker.startBackgroundLogging(
                                                                       context);
                                                           }
                                                       }
                                                   };

    private void registerScreenReceiver(final Context context)
    {
        if (receiverRegistered)
            return;

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(screenReceiver, filter);

        receiverRegistered = true;
    }

    /**
     * Failures, such as the receiver not being registered, are swallowed, and the flag is reset
     * either way so the next resume registers afresh.
     */
    private void unregisterScreenReceiver(final Context context)
    {
        try
        {
            if (screenReceiver != null)
            {
                context.unregisterReceiver(screenReceiver);
            }
        }
        catch (Exception e)
        {}

        receiverRegistered = false;
    }
}
