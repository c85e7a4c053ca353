/*
 * Saves, clears and reads StayCondition rows in the StayCondition table, using StayConditionTable
 * to turn each result row into an object. A single shared instance comes from getInstance, and
 * each method opens the database through DatabaseHelper for the given context. Exceptions are
 * caught and logged through LogUtils rather than thrown, so a failed read returns null and a
 * failed write goes unreported to the caller.
 */
package app.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import action.log.mapping.StayCondition;
import action.log.mapping.StayConditionTable;
import app.background.util.CommonUtils;
import app.background.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class StayConditionDao {
    public static StayConditionDao instance;

    public static StayConditionDao getInstance() {

        if (instance == null) {
            instance = new StayConditionDao();
        }

        return instance;
    }

    /**
     * A null where clause makes delete remove every row in the table.
     */
    public void deleteAll(Context applicationContext) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();
            long nRet = db.delete("StayCondition", null, null);
            if (nRet == -1) {
                LogUtils.logDebug(applicationContext, "StayConditionDao", "Error. failed to delete Database.");
            }
        } catch (Exception e) {
            LogUtils.logError(applicationContext, "StayConditionDao", "deleteAll", e);
        }
    }

    public void saveStayCondition(Context applicationContext, StayCondition cond) {
        ContentValues values = new ContentValues();
        // Because id is the primary key with ON CONFLICT REPLACE, a null id makes SQLite assign a
        // new one, while an existing id replaces that stored row.
        values.put("id", cond.id);
        values.put("lon", cond.lon);
        values.put("lat", cond.lat);
        values.put("provider", cond.provider);
        values.put("activity_type", cond.activityType);
        values.put("cell_id", cond.cellId);
        values.put("recode_type", cond.recodeType);
        // Dates are stored as text through CommonUtils.formatDate, the form StayConditionTable
        // later reads back with parseDate.
        values.put("create_at", CommonUtils.formatDate(cond.createAt));
        values.put("location_at", CommonUtils.formatDate(cond.locationAt));
        values.put("nearby_ssid_list", cond.nearbySsidList);
        values.put("nearby_ssid_at", CommonUtils.formatDate(cond.nearbySsidAt));
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();
            long nRet = db.insert("StayCondition", null, values);
            if (nRet == -1) {
                LogUtils.logDebug(applicationContext, "StayConditionDao", "Error. failed to insert Database.");
            }
        } catch (Exception e) {
            LogUtils.logError(applicationContext, "StayConditionDao", "save", e);
        }
    }

    public StayCondition findStayInRecord(Context applicationContext) {
        StayCondition ret = null;

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * ");
        sb.append(" FROM StayCondition");
        // Picks the newest record of type 2 by create_at. Because create_at is text, newest means
        // last in text order.
        sb.append(" WHERE recode_type = 2");
        sb.append(" ORDER BY create_at desc ");
        sb.append(" LIMIT 1;");

        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
            cursor = db.rawQuery(sb.toString(), null);
            if (cursor != null) {
                // LIMIT 1 means the loop runs at most once; with no match, or after an exception,
                // ret stays null.
                while (cursor.moveToNext()) {
                    ret = new StayConditionTable().fromCursor(cursor);
                }
            }
        } catch (Exception e) {
            LogUtils.logError(applicationContext, "StayConditionDao", "findStayInRecord", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return ret;
    }


    public List<StayCondition> findLatelyRecords(Context applicationContext, boolean withoutInStayACRecord, int getCount) {
        List<StayCondition> list = new ArrayList<StayCondition>();

        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * ");
        sb.append(" FROM StayCondition");
        // When true, rows of type 2 (the kind findStayInRecord looks for) are left out. Otherwise
        // the single space keeps the SQL well formed.
        if (withoutInStayACRecord) {
            sb.append(" WHERE recode_type <> 2");
        } else {
            sb.append(" ");
        }
        sb.append(" ORDER BY create_at desc ");
        // getCount goes straight into the SQL as a number, so a count of 5 gives "LIMIT 5;" and
        // zero yields no rows.
        sb.append(" LIMIT " + String.valueOf(getCount) + ";");

        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
            cursor = db.rawQuery(sb.toString(), null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new StayConditionTable().fromCursor(cursor));
                }
            }
        } catch (Exception e) {
            LogUtils.logError(applicationContext, "StayConditionDao", "findLatelyRecords", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // An empty result, from no rows or a logged exception, comes back as null rather than an
        // empty list.
        return list.size() != 0 ? list : null;
    }

}
