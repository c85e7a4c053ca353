/*
 * Sets up the app process: onCreate builds the dependency-injection component, runs startup init,
 * starts logging and Crashlytics, sends one-time settings broadcasts, then registers screen
 * lifecycle callbacks. The static logger must be set before its first use, and the static instance
 * is assigned only as the last step of onCreate.
 */
package com.jaldavik.care;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.jaldavik.care.di.ActivityInjector;
import com.jaldavik.care.di.AppComponentImpl;
import com.jaldavik.care.di.AppModule;
import com.jaldavik.care.ui.ScreenStateCallbacks;
import com.jaldavik.care.util.Logger;
import com.jaldavik.care.util.PrefsStore;

import io.fabric.sdk.android.Fabric;

public class App extends Application {
    
    /**
     * Stays null until onCreate has finished its other steps, so code run earlier in onCreate
     * cannot rely on it.
     */
    public static Application instance;
    private final String appName = "care";
    private static Logger logger;
    private ActivityInjector component;

    @Override
    public void onCreate() {
        super.onCreate();

        component = createComponent(this);
        com.startup.init.StartupInit.init(this);
        // Must come before the next line, because the static logger is null until initLogger
        // assigns it.
        initLogger();
        logger.info( "onCreate() Start crash report" );
        Fabric.with( this, new Crashlytics() );
        sendFirstLaunchBroadcasts();

        registerActivityLifecycleCallbacks(new ScreenStateCallbacks());
        instance = this;
    }

    /**
     * Called once from onCreate; its result is what getComponent returns.
     */
    protected ActivityInjector createComponent(App app) {
        return AppComponentImpl.builder()
                .setAppModule(new AppModule(app))
                .build();
    }

    public ActivityInjector getComponent() {
        return component;
    }

    private void initLogger() {
        Logger.initWithLevel(this, appName, Log.INFO);
        logger = Logger.forClass(App.class);
        logger.info("onCreate() Logger initialized;");
    }

    public void sendFirstLaunchBroadcasts() {
        SharedPreferences prefs = PrefsStore.getPrefs(this);
        // A missing key reads as true, so the broadcasts go out on the first launch; once the flag
        // is stored as false, later launches skip this block.
        if (prefs.getBoolean("first_app_launch", true)) {
            boolean callInterceptEnabled = PrefsStore.isCallInterceptEnabled(this);
            Intent broadcastCallIntercept = new Intent("com.care.call.intercept.action");
            broadcastCallIntercept.putExtra("com.care.call.intercept.setting", callInterceptEnabled);
            // Only receivers holding the given permission get this broadcast.
            sendBroadcast(broadcastCallIntercept, "com.sprint.care.permission.CHANGE_SETTINGS_PERMISSION");

            boolean lorraraMonitoringEnabled = PrefsStore.isLorraraCaptureEnabled(this);
            Intent lorraraIntent = new Intent("com.care.lorrara.network.action");
            lorraraIntent.putExtra("com.care.lorrara.network.setting", lorraraMonitoringEnabled);
            sendBroadcast(lorraraIntent, "com.sprint.care.permission.CHANGE_SETTINGS_PERMISSION");

            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_app_launch", false);
            editor.apply();
        }
    }

}
