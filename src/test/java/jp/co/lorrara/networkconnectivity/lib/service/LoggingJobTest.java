package jp.co.lorrara.networkconnectivity.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

import app.data.dao.ActionLogStore;
import app.data.dao.LastKnownLocationDao;
import jp.co.lorrara.networkconnectivity.lib.LibraryTestBase;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class LoggingJobTest extends LibraryTestBase {

    /** The JobParameters the system hands a job service (SDK 35's constructor). */
    static JobParameters parametersOf(JobInfo job) {
        return ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()), ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, null), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
    }

    @Test
    public void backgroundLoggingRunsFromTheAlarmThroughTheJobToTheUpload() throws Exception {
        connectivity.startLogging();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        new AlarmReceiver().onReceive(app, shadowOf(shadowOf(alarmManager).getNextScheduledAlarm().operation).getSavedIntent());
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(889001);
        assertTrue(job.isPeriodic());

        NetworkTestingJobScheduleService service = Robolectric.buildService(NetworkTestingJobScheduleService.class).create().get();
        assertTrue(service.onStartJob(parametersOf(job)));
        await(() -> shadowOf(service).getIsJobFinished());

        // Both log types of the run (12, then 20 ten seconds later) went up in one request and
        // were deleted; the fix became the last known location.
        JSONArray logs = uploaded("/log/action");
        assertEquals(2, logs.length());
        assertEquals(12, logs.getJSONObject(0).getInt("logType"));
        assertEquals(20, logs.getJSONObject(1).getInt("logType"));
        assertEquals(200, logs.getJSONObject(0).getInt("responseCode"));
        assertEquals(35.68, logs.getJSONObject(0).getDouble("currentLatitude"), 1e-9);
        assertEquals(0, ActionLogStore.getInstance().countUnsend(app, "ActionLog"));
        assertNotNull(LastKnownLocationDao.getInstance().findLastKnown(app));
    }

    @Test
    public void serviceThreadsEndWithTheirServices() throws Exception {
        ServiceController<NetworkTestingJobScheduleService> jobService = Robolectric.buildService(NetworkTestingJobScheduleService.class).create();
        ServiceController<NetworkTestingJobService> alarmService = Robolectric.buildService(NetworkTestingJobService.class).create();
        Thread[] threads = {jobService.get().looper.getThread(), alarmService.get().looper.getThread()};
        jobService.destroy();
        alarmService.destroy();
        for (Thread thread : threads) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }
}
