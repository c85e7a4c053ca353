/*
 * Robolectric tests of speed-measurement rules against the test server. They cover MeasureJudge
 * fetching parameters, its schedule slots and its country fallback when the geocoder answers null,
 * and the status codes SpmsTools gives for answers that open no session. They also cover how
 * MeasureManager turns a result map into a SpeedParamState (retrying slow results by downloading a
 * file) and how MeasureParameter formats thresholds and compares a speed with its lower limit.
 */
package app.speed.param;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.preference.PreferenceManager;

import action.log.mapping.LastKnownLocation;
import action.log.mapping.MeasureParameter;
import app.data.dao.SpeedParameterDao;
import app.http.HttpExecutor;
import app.http.HttpRequest;
import app.http.Utils;
import app.ralrevel.MeasureCallback;
import jp.co.lorrara.networkconnectivity.lib.LibraryTestBase;
import jp.co.lorrara.networkconnectivity.lib.alphsspeed.SpmsTools;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class SpeedRulesTest extends LibraryTestBase {

    @Test
    public void judgeFetchesParametersAndSchedulesButTheLicenceRefuses() {
        // The counter from the fetched parameters (2) allows a run and is used up by one; the
        // licence server's refusal then makes the answer no.
        assertFalse(new MeasureJudge(app, null, false).runUpdate());
        // With no location given, the fetched parameters are stored under US, and their
        // destNDSAddress points at the test server's host, which is the base url without /mobile.
        assertTrue(SpeedParameterDao.getInstance().findByCountryCode(app, "US").destNDSAddress.startsWith(base.replace("/mobile", "")));
        // The fetch also wrote 1 into the foreground logging hours preference.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_key_foreground_logging_hours", 0));

        // A slot that began now matches once, then is spent.
        Calendar now = Calendar.getInstance();
        // This makes two slots: one 12 hours away at minute 0, and one starting at the current
        // hour and minute. At 09:41 they are 21:00 and 09:41, and only the second can match now.
        Utils.saveBackgroundLoggingHours(app, new int[]{(now.get(Calendar.HOUR_OF_DAY) + 12) % 24, now.get(Calendar.HOUR_OF_DAY)});
        Utils.saveBackgroundLoggingMinutes(app, new int[]{0, now.get(Calendar.MINUTE)});
        assertTrue(MeasureJudge.isScheduledNow(app));
        assertFalse(MeasureJudge.isScheduledNow(app));
    }

    /** A device geocoder with no backend service: it answers null. */
    @Implements(Geocoder.class)
    public static class NoBackendGeocoder {
        /**
         * Replaces Geocoder.getFromLocation in the test that names this class in its Config, so
         * every lookup there gets null.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return null;
        }
    }

    @Test
    @Config(shadows = NoBackendGeocoder.class)
    public void judgeTakesTheDeviceCountryWhenTheGeocoderHasNoAnswer() {
        LastKnownLocation here = new LastKnownLocation();
        here.latitude = fix().getLatitude();
        here.longitude = fix().getLongitude();
        // A location is given this time, but because the geocoder answers null the parameters
        // still end up under US.
        assertFalse(new MeasureJudge(app, here, false).runUpdate());
        assertTrue(SpeedParameterDao.getInstance().findByCountryCode(app, "US").destNDSAddress.startsWith(base.replace("/mobile", "")));
    }

    Map<String, String> measure(String ndsUrl) throws InterruptedException {
        // The queue has capacity 1: the callback adds one result, and a second add to the full
        // queue would throw inside the callback. poll returns null if nothing arrives within 20
        // seconds.
        BlockingQueue<Map<String, String>> results = new ArrayBlockingQueue<>(1);
        SpmsTools.INSTANCE.measure(1, app, ndsUrl, "key", null, (result, type) -> results.add(result));
        Map<String, String> result = results.poll(20, TimeUnit.SECONDS);
        // The result comes before the worker ends; a call until then is a duplicate (100).
        await(() -> !SpmsTools.INSTANCE.running);
        return result;
    }

    @Test
    public void spmsToolsReportsAnswersThatOpenNoSession() throws Exception {
        // No answer body (HTTP 404): 101.
        Map<String, String> result = measure(base + "/spms/none");
        assertEquals("Error", result.get("ret_status"));
        assertEquals("101", result.get("status"));

        // An answer that is not "host:port/sid": 102.
        server.server.createContext("/garbled", exchange -> {
            byte[] body = "localhost/sid".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        result = measure("http://127.0.0.1:" + server.port() + "/garbled");
        assertEquals("102", result.get("status"));
        // api_ver matches the 1 passed as measure's first argument.
        assertEquals("1", result.get("api_ver"));

        // A POST with no body set goes out empty.
        HttpExecutor client = new HttpExecutor();
        // The request reaches the same handler, which ignores the method, so the reply is the text
        // that handler writes.
        client.execute(new HttpRequest("http://127.0.0.1:" + server.port() + "/garbled", "POST"));
        assertEquals("localhost/sid", client.readResponse());
    }

    /** Hands a fresh download measurement the map that the native call reports, as SpmsTools does. */
    SpeedParamState parse(Map<String, String> results) {
        List<SpeedParamState> reported = new ArrayList<>();
        // If the manager calls finishWithoutResult, reported stays empty and get(0) throws, which
        // fails the test.
        MeasureManager manager = new MeasureManager(app, new MeasureCallback(new SpeedTestAbstractTask.PostTaskExecute() {
            @Override
            public void finishWithoutResult() {
            }

            @Override
            public void finishedWithResult(SpeedParamState result) {
                reported.add(result);
            }
        }));
        manager.networkType = 9;
        manager.measureMode = 0;
        manager.currentResult = new SpeedParamState(manager.paramTable);
        manager.onAlphsResult(results, 1);
        return reported.get(0);
    }

    @Test
    public void resultParseKeepsTheSpeedAndRetriesWithinTheLowerLimitByDownloadingTheFile() {
        // Stores the US parameters first; the lower limit and the retry parameter used below come
        // from them.
        new MeasureJudge(app, null, false).runUpdate();
        SpeedParamState fast = parse(Map.of("api_ver", "1", "ret_status", "Success", "actual", "12.5",
                "proc_time", "1.2", "phase", "2", "packet_loss_pct", "0.5"));
        // Each field is parsed from its string: actual 12.5 becomes speed, proc_time 1.2 becomes
        // procTime, phase stays 2, packet_loss_pct 0.5 becomes packetLoss, and api_ver stays text.
        assertEquals(8, fast.status);
        assertEquals(12.5, fast.speed, 0);
        assertEquals(1.2, fast.procTime, 0);
        assertEquals(2, fast.phase, 0);
        assertEquals(0.5, fast.packetLoss, 0);
        assertEquals("1", fast.apiVersion);

        // At or below the US lower limit (1.0) the retry parameter (key 2) downloads test.gif, 43
        // bytes: the byte count goes where the action log's speedSize is read from.
        SpeedParamState slow = parse(Map.of("api_ver", "1", "ret_status", "Success", "actual", "0.8"));
        assertEquals(8, slow.status);
        assertEquals(2, slow.parameterKey);
        assertEquals(43, slow.size);
        assertTrue(slow.speed > 0);
    }

    @Test
    public void thresholdsFormatForSpmsToolsAndRoundToTheLimitsScale() {
        MeasureParameter parameter = new MeasureParameter();
        parameter.minAveElapsedTime = parameter.maxAveElapsedTime = parameter.bottomElapsedTime = parameter.tcpOverHead = 1.5f;
        parameter.thresholdRetioMin = parameter.thresholdRetioMax = parameter.pctNextRetio = parameter.packetLossPctRetio = 0.25f;
        Locale locale = Locale.getDefault();
        // GERMANY uses a comma as its decimal separator, so formatThresholds must not format with
        // the default locale, or its 8 comma-separated fields would split into more. The first
        // field also has to parse back to 1.5. The finally block restores the locale for later
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(8, Utils.split(parameter.formatThresholds(), ",", -1).length);
            assertEquals(1.5f, Utils.parseFloatOr(Utils.split(parameter.formatThresholds(), ",", -1)[0], 0), 0);
        } finally {
            Locale.setDefault(locale);
        }

        parameter.lowerLimitSpeed = "1.0";
        // With lowerLimitSpeed 1.0, the speed is rounded to the limit's one decimal place: 1.04
        // becomes 1.0, which is within the limit, and 1.05 becomes 1.1, which is above it.
        assertTrue(parameter.isWithinThreshold(0.5));
        assertTrue(parameter.isWithinThreshold(1.04));
        assertFalse(parameter.isWithinThreshold(1.05));
    }
}
