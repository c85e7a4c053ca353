/*
 * Robolectric tests, on the shared LibraryTestBase setup, of the background measuring run and the
 * location sources it uses. releasedAtOnce runs doTesting with a releaser that records what it is
 * handed, so true means the run gave back its pending job without measuring. Other tests run a
 * full measurement against the test server and check what stays unsent and what is uploaded. The
 * rest check that location and signal listeners register when started with permission, or started
 * again after a stop.
 */
package app.ralrevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import app.background.util.GoogleLocationResolver;
import app.background.util.GpsManager;
import app.background.util.LocationManagerResolver;
import app.background.util.PreferenceStore;
import app.background.util.SignalStrengthResolver;
import app.data.dao.ActionLogStore;
import jp.co.lorrara.networkconnectivity.lib.LibraryTestBase;

import org.junit.Test;

import java.util.List;

public class TestingProcessTest extends LibraryTestBase {

    boolean releasedAtOnce(String action) {
        // A one-element array lets the lambda record the released value, because a lambda can only
        // capture effectively final locals.
        final Object[] released = new Object[1];
        NetworkTestingWakeLock process = new NetworkTestingWakeLock(app);
        process.releaser = result -> released[0] = result;
        process.pendingResult = "job";
        process.doTesting(action, 19, 0);
        return "job".equals(released[0]);
    }

    @Test
    public void gatesEndARunBeforeItMeasures() {
        // Four gates are tried in turn: a running time recorded just now, the running time cleared
        // with a session maximum of 61, logging paused, and an action the run does not know. Each
        // must end the run before it measures.
        PreferenceStore.updateLogRunningTime(app);
        assertTrue(releasedAtOnce("ACTION_NOTIFICATION_ALARM_BACKGROUND"));
        PreferenceStore.put(app, "pref_key_log_runing_time", 0L);
        PreferenceStore.setMaxBgLoggingTimesInOneSession(app, 61);
        assertTrue(releasedAtOnce("ACTION_NOTIFICATION_ALARM_BACKGROUND"));
        connectivity.setPauseLogging(true);
        assertTrue(releasedAtOnce("ACTION_NOTIFICATION_ALARM_AT_ONCE"));
        connectivity.setPauseLogging(false);
        assertTrue(releasedAtOnce("ACTION_NOTIFICATION_UNKNOWN"));

        // The daily key check is due: the stand-in refuses the key, so the run stops and the stop
        // is kept for the rest of the day.
        PreferenceStore.put(app, "pref_key_switch_expire", 0L);
        assertTrue(releasedAtOnce("ACTION_NOTIFICATION_ALARM_AT_ONCE"));
        // The refusal turns the send switch preference on. The next run stops at once as well, and
        // no action log is saved.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_key_log_server_send_onoff", false));
        assertTrue(releasedAtOnce("ACTION_NOTIFICATION_ALARM_AT_ONCE"));
        assertEquals(0, ActionLogStore.getInstance().countUnsend(app, "ActionLog"));
    }

    void measureOnce() {
        NetworkTestingWakeLock process = new NetworkTestingWakeLock(app);
        // runTesting is called directly, with the location from tokyo() and a signal resolver on
        // the test app.
        process.signalResolver = new SignalStrengthResolver(app);
        process.runTesting("ACTION_NOTIFICATION_ALARM_AT_ONCE", tokyo(), 19, 0);
    }

    @Test
    public void logsGoUpOnceTheUnsentReachTheLimitAndStayWhenTheUploadFails() throws Exception {
        // With a limit of 2, the first log stays unsent and nothing is posted. The second log
        // reaches the limit, but the server url points at port 1, so the upload fails and both
        // logs stay. The third run, with the url restored, sends all three in one body and leaves
        // none.
        connectivity.setLogUnsendLimit(2);
        measureOnce();
        assertEquals(1, ActionLogStore.getInstance().countUnsend(app, "ActionLog"));
        assertTrue(server.received("/mobile/log/action").isEmpty());

        connectivity.setServerUrl("http://127.0.0.1:1/mobile");
        measureOnce();
        assertEquals(2, ActionLogStore.getInstance().countUnsend(app, "ActionLog"));

        connectivity.setServerUrl(base);
        measureOnce();
        assertEquals(0, ActionLogStore.getInstance().countUnsend(app, "ActionLog"));
        assertEquals(3, uploaded("/log/action").length());
    }

    @Test
    public void aDownloadUrlThatIsNoUrlIsLoggedAsAConnectError() throws Exception {
        // The url has no scheme, so the measurement cannot connect and the first uploaded log
        // carries error code -2004.
        connectivity.setDownloadUrl("127.0.0.1/test.gif");
        measureOnce();
        assertEquals("-2004", uploaded("/log/action").getJSONObject(0).getString("errorCode"));
    }

    @Test
    public void aSpeedRunForAnAlarmThatIsNeitherDownloadNorUploadReleasesItsJob() {
        final Object[] released = new Object[1];
        SpeedLogProcess process = new SpeedLogProcess(app);
        process.signalResolver = new SignalStrengthResolver(app);
        process.releaser = result -> released[0] = result;
        process.pendingResult = "job";
        process.runTesting("ACTION_NOTIFICATION_ALARM_AT_ONCE", tokyo(), 19, 0);
        assertEquals("job", released[0]);
    }

    List<LocationListener> locationListeners() {
        // Returns the listeners the shadow LocationManager has registered for updates.
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners();
    }

    @Test
    public void sourcesStartedBeforeLocationIsAllowedRegisterWhenStartedAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManagerResolver manager = new LocationManagerResolver(app);
        GoogleLocationResolver fused = new GoogleLocationResolver(app);
        SignalStrengthResolver signal = new SignalStrengthResolver(app);
        // These starts happen while both location permissions are denied. The start calls after
        // the grant must still register, so a start that lacked permission is not treated as
        // already running.
        manager.start(1);
        fused.start(1);
        signal.startListening();

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        manager.start(1);
        fused.start(1);
        signal.startListening();
        assertTrue(locationListeners().contains(manager.locationListener));
        assertTrue(locationListeners().contains(fused.locationListener));
        // The signal resolver's phone state listener must be the one TelephonyManager now holds.
        assertSame(signal.phoneStateListener, shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getListener());
    }

    @Test
    public void gpsSourceStartsAgainAfterStop() {
        GpsManager gps = new GpsManager(app);
        gps.start(1);
        gps.stop();
        // After stop, a second start registers the GPS listener again rather than treating the
        // source as still started.
        gps.start(1);
        assertTrue(locationListeners().contains(gps.locationListener));
    }
}
