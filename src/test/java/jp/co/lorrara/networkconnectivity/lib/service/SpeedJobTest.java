package jp.co.lorrara.networkconnectivity.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import app.data.dao.ActionLogStore;
import jp.co.lorrara.networkconnectivity.lib.LibraryTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class SpeedJobTest extends LibraryTestBase {

    /** Runs a pending job as the system would, to its end. */
    void runJob(int id) throws Exception {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        NetworkTestingJobScheduleService service = Robolectric.buildService(NetworkTestingJobScheduleService.class).create().get();
        assertTrue(service.onStartJob(LoggingJobTest.parametersOf(jobs.getPendingJob(id))));
        await(() -> shadowOf(service).getIsJobFinished());
    }

    @Test
    public void speedRunAtOnceStoresTheRefusedSessionAndItsUploadRunPostsIt() throws Exception {
        connectivity.startSpeedLoggingAtOnce();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        new AlarmReceiver().onReceive(app, sent.get(sent.size() - 1));
        // Type 37 fetches the parameters and goes on although the licence server refuses; the
        // session server refuses the SPMS key as well (101). The download run stores its row and
        // schedules the upload run (type 38), which is refused too and uploads both rows.
        runJob(889004);
        assertEquals(1, ActionLogStore.getInstance().countUnsend(app, "ActionLog"));
        assertTrue(server.received("/mobile/log/action").isEmpty());
        runJob(889005);

        JSONArray logs = uploaded("/log/action");
        assertEquals(2, logs.length());
        JSONObject download = logs.getJSONObject(0);
        JSONObject upload = logs.getJSONObject(1);
        assertEquals(37, download.getInt("logType"));
        assertEquals(38, upload.getInt("logType"));
        for (JSONObject log : new JSONObject[]{download, upload}) {
            assertEquals(100, log.getInt("speedStatus"));
            assertEquals("101", log.getString("speedErrorCode"));
            assertEquals(0, log.getDouble("speedValue"), 0);
            assertEquals("1", log.getString("speedApiVer"));
        }
        // The US parameters of stubs/logserver/speedparam.json: key 1 downloads, key 3 uploads.
        assertEquals(1, download.getInt("speedParameterKey"));
        assertEquals(3, upload.getInt("speedParameterKey"));
    }

    @Test
    public void backgroundSpeedStoppedBeforeItsFirstAlarmSchedulesNoJob() {
        connectivity.startBackgroundSpeedLogging();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent first = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        connectivity.stopBackgroundSpeedLogging();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        // An alarm already in flight when the stop came schedules no periodic speed job.
        new AlarmReceiver().onReceive(app, first);
        assertNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(889003));
    }
}
