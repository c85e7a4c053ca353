/*
 * Tests the library's public calls and receivers on top of LibraryTestBase. It covers default
 * preferences, foreground lifecycle tracking, alarm and job scheduling, uploads of stored logs and
 * raw JSON, and which of the installed apps measures. Robolectric never fires alarms, so tests
 * hand the saved intents of scheduled alarms, or the last broadcast, to AlarmReceiver and then
 * inspect JobScheduler. Every test starts with fresh singletons, so a second getInstance in a test
 * shows which preferences survive a rebuild.
 */
package jp.co.lorrara.networkconnectivity.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import app.background.util.ActivityState;
import app.background.util.PackageWeightJudge;
import app.background.util.PreferenceStore;
import app.data.dao.ActionLogStore;
import app.data.dao.DatabaseHelper;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.jaldavik.care.lorrara.PermitLogProvider;
import jp.co.lorrara.networkconnectivity.lib.db.dto.ActionLog;
import jp.co.lorrara.networkconnectivity.lib.service.AlarmReceiver;
import jp.co.lorrara.networkconnectivity.lib.service.RestartLoggingReceiver;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.List;

public class NetworkConnectivityTest extends LibraryTestBase {

    JobScheduler jobs() {
        return (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast; fails with an index error if none was sent.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void setupSeedsDefaultsOnce() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // 1 is seeded at setup. After the limit is set to 5, a rebuilt instance still reads 5, so
        // the seed does not overwrite a stored value.
        assertEquals(1, prefs.getInt("pref_log_unsend_limit", 0));
        connectivity.setLogUnsendLimit(5);
        NetworkConnectivity.instance = null;
        NetworkConnectivity.getInstance(app);
        assertEquals(5, prefs.getInt("pref_log_unsend_limit", 0));
    }

    @Test
    public void lastActivityStopRunsLoggingAtOnce() {
        connectivity.startLogging();
        connectivity.registerForegroundLifeCycle(app);
        // One activity taken through pause and stop leaves none in the foreground, which the
        // lifecycle callback answers with an immediate broadcast.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();

        Intent atOnce = lastBroadcast();
        assertEquals("ACTION_NOTIFICATION_ALARM_AT_ONCE", atOnce.getAction());
        assertEquals(19, atOnce.getIntExtra("INTENT_EXTRA_LOG_TYPE", 0));
        // Delivered by hand, the broadcast makes the receiver schedule a job that carries the same
        // log type.
        new AlarmReceiver().onReceive(app, atOnce);
        assertEquals(19, jobs().getPendingJob(889002).getExtras().getInt("INTENT_EXTRA_LOG_TYPE"));
    }

    @Test
    public void stopCancelsTheJobsAndPackageReplaceRestartsLogging() {
        connectivity.startScreenOnLoggingAtOnce();
        assertEquals(30, lastBroadcast().getIntExtra("INTENT_EXTRA_LOG_TYPE", 0));

        connectivity.startLogging();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next alarm's pending intent is unwrapped to its saved intent and delivered, which
        // schedules exactly one job.
        new AlarmReceiver().onReceive(app, shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        assertEquals(1, jobs().getAllPendingJobs().size());
        connectivity.stopLogging();
        assertTrue(jobs().getAllPendingJobs().isEmpty());
        assertFalse(PreferenceStore.isStartAlarm(app));

        connectivity.startLogging();
        new AlarmReceiver().onReceive(app, shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent());
        // After a package replace, no jobs remain, the start flag stays set, and a background
        // alarm is scheduled again.
        new RestartLoggingReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertTrue(jobs().getAllPendingJobs().isEmpty());
        assertTrue(PreferenceStore.isStartAlarm(app));
        assertEquals("ACTION_NOTIFICATION_ALARM_BACKGROUND", shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getAction());
    }

    @Test
    public void continueLogsAndRawJsonReachTheServer() throws Exception {
        ActionLog log = new ActionLog();
        log.logType = 12;
        ActionLogStore.getInstance().save(app, log, "ActionLog");
        // The same log object saved twice gives two stored rows; both must be uploaded and none
        // left unsent.
        ActionLogStore.getInstance().save(app, log, "ActionLog");
        connectivity.sendContinueLogs();
        await(() -> ActionLogStore.getInstance().countUnsend(app, "ActionLog") == 0);
        assertEquals(2, uploaded("/log/action").length());

        ContentValues row = new ContentValues();
        row.put("div", "RALREVEL_JSON_INFO");
        row.put("json", "{\"k\":1}");
        // A raw JSON row written straight into the JsonRawData table; sendJson posts its text to
        // the blackhole path, and getLifeAPIJson returns the same text.
        DatabaseHelper.getInstance(app).getWritableDatabase().insert("JsonRawData", null, row);
        connectivity.sendJson();
        await(() -> server.received("/mobile/blackhole/care_android").size() == 1);
        assertEquals(1, uploaded("/blackhole/care_android").getJSONObject(0).getInt("k"));
        assertEquals("{\"k\":1}", connectivity.getLifeAPIJson());
    }

    @Test
    public void hostCallsAndSystemEvents() throws Exception {
        connectivity.startLoggingByLocation(tokyo());
        // Logging by location stores one action log but uploads nothing yet.
        assertEquals(1, ActionLogStore.getInstance().countUnsend(app, "ActionLog"));
        assertTrue(server.received("/mobile/log/action").isEmpty());

        File copy = new File(connectivity.getLogFile());
        // The copy at getLogFile has the same length as the library's database file.
        assertEquals(app.getDatabasePath("ConnLib20190607.db").length(), copy.length());

        Intent activity = new Intent("ACTION_NOTIFICATION_RALREVEL_ACTIVITY_ALARM");
        // An activity alarm carrying a recognition result of walking at confidence 80; the
        // receiver records a type from it, checked as 6.
        activity.putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT",
                new ActivityRecognitionResult(new DetectedActivity(DetectedActivity.WALKING, 80), 1000L, 1000L));
        new AlarmReceiver().onReceive(app, activity);
        assertEquals(Integer.valueOf(6), ActivityState.getInstance().getActivityType());
    }

    @Test
    public void onlyTheHeaviestAppMeasures() {
        // This app's own permitlog provider reports weight 0 before logging starts, and with no
        // other app installed this app still measures.
        Cursor weight = app.getContentResolver().query(Uri.parse("content://com.jaldavik.care.permitlog"), null, null, null, null);
        weight.moveToFirst();
        assertEquals(0, weight.getInt(0));
        assertTrue(PackageWeightJudge.isMaxWeightRunning(app));

        // Another app with the same weight: the first package name runs.
        installOther("a.other");
        // The other app answers the same weight 0, and "a.other" sorts first, so it takes the tie.
        assertFalse(PackageWeightJudge.isMaxWeightRunning(app));
        connectivity.startLogging();
        // Starting logging raises this app's weight above the other app's fixed 0.
        assertTrue(PackageWeightJudge.isMaxWeightRunning(app));
    }

    /**
     * Registers an installed package with a permitlog provider and attaches OtherApp at its
     * authority, so queries there reach it.
     */
    void installOther(String packageName) {
        ProviderInfo provider = new ProviderInfo();
        provider.authority = packageName + ".permitlog";
        provider.packageName = packageName;
        provider.name = PermitLogProvider.class.getName();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.providers = new ProviderInfo[]{provider};
        shadowOf(app.getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(OtherApp.class, provider.authority);
    }

    /** The other app's provider answers weight 0 whatever this app's state. */
    public static class OtherApp extends PermitLogProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{"weight"});
            cursor.addRow(new Object[]{0});
            return cursor;
        }
    }
}
