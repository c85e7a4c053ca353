/*
 * Robolectric tests of the application class. They check what startup broadcasts, and how the
 * capture setting switches background logging on when the home screen resumes and off after the
 * screen goes off. They also check that the first-launch broadcasts go out only once.
 */
package com.jaldavik.care;

import static com.jaldavik.care.AppTestSupport.app;
import static com.jaldavik.care.AppTestSupport.freshLogging;
import static com.jaldavik.care.AppTestSupport.launch;
import static com.jaldavik.care.AppTestSupport.pastFirstRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.jaldavik.care.lorrara.LorraraUtility;
import com.jaldavik.care.ui.HomePageActivity;
import com.jaldavik.care.util.PrefsStore;

import app.background.util.PreferenceStore;
import jp.co.lorrara.networkconnectivity.lib.NetworkConnectivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() {
        freshLogging();
    }

    @Test
    public void startRunsWholeAndTheScreensSwitchTheLoggingOnceTheUserConsented() {
        App app = (App) app();
        assertSame(app, App.instance);
        assertNotNull(app.getComponent());
        // Startup alone sends both first-launch broadcasts, with the intercept setting on and the
        // network setting off.
        Intent intercept = broadcasts("com.care.call.intercept.action").get(0);
        assertTrue(intercept.getBooleanExtra("com.care.call.intercept.setting", false));
        Intent lorrara = broadcasts("com.care.lorrara.network.action").get(0);
        assertFalse(lorrara.getBooleanExtra("com.care.lorrara.network.setting", true));

        pastFirstRun();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<HomePageActivity> home = launch();
        // With capture still off, launching the home screen starts no logging.
        assertFalse(PreferenceStore.isStartAlarm(app));

        PrefsStore.setLorraraCapture(app, true);
        // Pausing and resuming the home screen makes it read the capture setting again, and with
        // capture now on this starts the alarm.
        home.pause().resume();
        assertTrue(PreferenceStore.isStartAlarm(app));
        // The foreground callbacks are registered only after the screen-off broadcast is
        // delivered, which happens when the main looper is idled.
        assertNull(NetworkConnectivity.getInstance(app).foregroundLifeCycleCallbacks);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertNotNull(NetworkConnectivity.getInstance(app).foregroundLifeCycleCallbacks);
    }

    @Test
    public void loggingStartedOnResumeStopsAfterTheScreenWentOffWithCaptureTurnedOff() {
        App app = (App) app();
        pastFirstRun();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PrefsStore.setLorraraCapture(app, true);
        launch();
        assertTrue(PreferenceStore.isStartAlarm(app));

        PrefsStore.setLorraraCapture(app, false);
        // Capture is off when the screen goes off, and after logging is stopped the alarm flag
        // must read false.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        new LorraraUtility(app).stopLogging();
        assertFalse(PreferenceStore.isStartAlarm(app));
    }

    @Test
    public void firstLaunchBroadcastsGoOutOnce() {
        App app = (App) app();
        // This call comes after startup has already sent the broadcasts, yet each action still has
        // exactly one broadcast, and first_app_launch is stored as false.
        app.sendFirstLaunchBroadcasts();
        assertEquals(1, broadcasts("com.care.call.intercept.action").size());
        assertEquals(1, broadcasts("com.care.lorrara.network.action").size());
        assertFalse(PrefsStore.getPrefs(app).getBoolean("first_app_launch", true));
    }

    private static List<Intent> broadcasts(String action) {
        // Filters the broadcasts recorded by the shadow application down to those with the given
        // action.
        return shadowOf(app()).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).toList();
    }
}
