package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the Fabric SDK entry point, which no registry here serves. with() starts no crash
 * reporting; it only lets the app's start run through.
 */
public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
    }
}
