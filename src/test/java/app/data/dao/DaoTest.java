/*
 * Robolectric tests of the app's local stores: unsent action logs kept per table name, the last
 * known location, stay records, speed parameters by country and measure parameters by country.
 * Each test saves a few rows, checks what the finders return (including null when nothing matches)
 * and then deletes them. freshDatabase clears DatabaseHelper.instance first, so a helper kept from
 * an earlier test is not reused.
 */
package app.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import action.log.mapping.MeasureParameter;
import action.log.mapping.SpeedParameter;
import action.log.mapping.StayCondition;
import app.background.util.LocationInfo;
import jp.co.lorrara.networkconnectivity.lib.db.dto.ActionLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    Context context;

    @Before
    public void freshDatabase() {
        DatabaseHelper.instance = null;
        context = RuntimeEnvironment.getApplication();
    }

    ActionLog log(int logType) {
        // Every log gets createAt 1000, so the order the test expects (12, then 20, then 30)
        // follows the order of saving, not the time.
        ActionLog log = new ActionLog();
        log.logType = logType;
        log.createAt = new Date(1000);
        return log;
    }

    @Test
    public void actionLogsAreCountedAndFoundOldestFirstPerTable() {
        ActionLogStore store = ActionLogStore.getInstance();
        store.save(context, log(12), "ActionLog");
        store.save(context, log(20), "ActionLog");
        store.save(context, log(30), "ActionLog");
        store.save(context, log(25), "StayActionLog");
        assertEquals(3, store.countUnsend(context, "ActionLog"));
        assertEquals(1, store.countUnsend(context, "StayActionLog"));

        // Asking for at most 2 of the 3 rows returns two, oldest first. Deleting 12 makes 20 the
        // oldest, and once 20 and then 30 are deleted the empty table gives null rather than an
        // empty list.
        List<ActionLog> oldest = store.findUnsendWithMaxCnt(context, 2, "ActionLog");
        assertEquals(2, oldest.size());
        assertEquals(Integer.valueOf(12), oldest.get(0).logType);
        assertEquals(new Date(1000), oldest.get(0).createAt);
        store.deleteById(context, oldest.get(0).id, "ActionLog");
        assertEquals(Integer.valueOf(20), store.findUnsendWithMaxCnt(context, 2, "ActionLog").get(0).logType);
        store.deleteById(context, oldest.get(1).id, "ActionLog");
        store.deleteById(context, store.findUnsendWithMaxCnt(context, 2, "ActionLog").get(0).id, "ActionLog");
        assertNull(store.findUnsendWithMaxCnt(context, 2, "ActionLog"));
    }

    @Test
    public void locationAndStayRecords() {
        LastKnownLocationDao locations = LastKnownLocationDao.getInstance();
        android.location.Location fix = new android.location.Location("gps");
        fix.setLatitude(35.5);
        // Only the latitude 35.5 is checked after the round trip, and deleteAll then leaves
        // findLastKnown returning null.
        locations.save(context, new LocationInfo(fix, false));
        assertEquals(35.5, locations.findLastKnown(context).latitude, 1e-9);
        locations.deleteAll(context);
        assertNull(locations.findLastKnown(context));

        StayConditionDao stays = StayConditionDao.getInstance();
        // Record 1 (recodeType 2, time 1000) is the one findStayInRecord is expected to return.
        // Records 2 and 3 are recodeType 1, at times 2000 and 3000.
        stays.saveStayCondition(context, stay(1, 2, 1000));
        stays.saveStayCondition(context, stay(2, 1, 2000));
        stays.saveStayCondition(context, stay(3, 1, 3000));
        assertEquals(Integer.valueOf(1), stays.findStayInRecord(context).id);
        // With true and a limit of 5, two rows come back, newest first (id 3, at 3000). With false
        // and a limit of 1, a single row comes back.
        List<StayCondition> lately = stays.findLatelyRecords(context, true, 5);
        assertEquals(2, lately.size());
        assertEquals(Integer.valueOf(3), lately.get(0).id);
        assertEquals(1, stays.findLatelyRecords(context, false, 1).size());
        stays.deleteAll(context);
        assertNull(stays.findStayInRecord(context));
    }

    StayCondition stay(int id, int recodeType, long createdAt) {
        StayCondition stay = new StayCondition();
        stay.id = id;
        stay.recodeType = recodeType;
        stay.createAt = new Date(createdAt);
        return stay;
    }

    @Test
    public void speedParametersAreKeptPerCountry() {
        SpeedParameter parameter = new SpeedParameter();
        parameter.countryCode = "JP";
        parameter.speedCnt = 3;
        SpeedParameterDao.getInstance().saveSpeedParameter(context, parameter);
        assertEquals(3, SpeedParameterDao.getInstance().findByCountryCode(context, "JP").speedCnt);
        assertNull(SpeedParameterDao.getInstance().findByCountryCode(context, "US"));

        SpeedStore details = SpeedStore.getInstance();
        // Three saves with measureKey 2, 1, 1 give two rows, so the repeated key 1 is stored once.
        // The rows come back with key 1 first, and tcpOverHead 1.5 survives as a Float.
        details.save(context, detail(2));
        details.save(context, detail(1));
        details.save(context, detail(1));
        List<MeasureParameter> found = details.findByCountryCode(context, "JP");
        assertEquals(2, found.size());
        assertEquals(Integer.valueOf(1), found.get(0).measureKey);
        assertEquals(Float.valueOf(1.5f), found.get(0).tcpOverHead);
        // After deleting by country, the finder returns null, not an empty list.
        details.deleteByCountryCode(context, "JP");
        assertNull(details.findByCountryCode(context, "JP"));
    }

    MeasureParameter detail(int measureKey) {
        MeasureParameter detail = new MeasureParameter();
        detail.measureKey = measureKey;
        detail.countryCode = "JP";
        detail.tcpOverHead = 1.5f;
        return detail;
    }
}
