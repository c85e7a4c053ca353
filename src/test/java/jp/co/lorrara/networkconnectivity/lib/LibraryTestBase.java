package jp.co.lorrara.networkconnectivity.lib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;

import app.background.util.LocationInfo;
import app.background.util.PreferenceStore;
import app.data.dao.DatabaseHelper;
import logserver.LogServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The library as the app sets it up, pointed at the log server stand-in on loopback, with a
 * location fix at hand. Runs start behind the daily key check: today's check is recorded as done.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LibraryTestBase {
    protected Application app;
    protected LogServer server;
    protected String base;
    protected NetworkConnectivity connectivity;

    @Before
    public void setUpLibrary() throws Exception {
        DatabaseHelper.instance = null;
        NetworkConnectivity.instance = null;
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix());
        server = new LogServer(0);
        base = "http://127.0.0.1:" + server.port() + "/mobile";
        connectivity = NetworkConnectivity.getInstance(app);
        connectivity.setServerUrl(base);
        connectivity.setDownloadUrl("http://127.0.0.1:" + server.port() + "/test.gif");
        connectivity.setLogExcludeHoursFlag(false);
        PreferenceStore.put(app, "pref_key_switch_expire", Long.MAX_VALUE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A fresh, accurate GPS fix. */
    protected static Location fix() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(35.68);
        location.setLongitude(139.76);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    protected static LocationInfo tokyo() {
        return new LocationInfo(fix(), false);
    }

    /** Every entry the stand-in received on one path, all requests together. */
    protected JSONArray uploaded(String path) throws Exception {
        JSONArray all = new JSONArray();
        for (String body : server.received("/mobile" + path)) {
            JSONArray entries = new JSONArray(body);
            for (int i = 0; i < entries.length(); i++) {
                all.put(entries.get(i));
            }
        }
        return all;
    }

    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }
}
