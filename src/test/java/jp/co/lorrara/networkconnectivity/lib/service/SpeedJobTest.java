package jp.co.lorrara.networkconnectivity.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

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
    public void speedRunAtOnceMeasuresDownloadThenUploadAndUploadsBothRows() throws Exception {
        connectivity.startSpeedLoggingAtOnce();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        new AlarmReceiver().onReceive(app, sent.get(sent.size() - 1));
        // Type 37 fetches the parameters and measures although the licence server refuses; the
        // finished download schedules the upload run (type 38), which stores and uploads the rows.
        runJob(889004);
        runJob(889005);

        JSONArray logs = uploaded("/log/action");
        assertEquals(2, logs.length());
        JSONObject download = logs.getJSONObject(0);
        JSONObject upload = logs.getJSONObject(1);
        assertEquals(37, download.getInt("logType"));
        assertEquals(38, upload.getInt("logType"));
        for (JSONObject log : new JSONObject[]{download, upload}) {
            assertEquals(8, log.getInt("speedStatus"));
            assertTrue(log.getDouble("speedValue") > 1);
            assertTrue(log.getLong("speedTime") >= 900);
            assertEquals(0, log.getDouble("speedPacketLossRate"), 0);
            assertEquals("1", log.getString("speedApiVer"));
        }
        // The US parameters of stubs/logserver/speedparam.json: key 1 downloads, key 3 uploads.
        assertEquals(1, download.getInt("speedParameterKey"));
        assertEquals(3, upload.getInt("speedParameterKey"));
        assertTrue(download.getDouble("speedRunTime") >= 0.9);
        assertEquals(2, download.getInt("speedPhase"));
    }
}
