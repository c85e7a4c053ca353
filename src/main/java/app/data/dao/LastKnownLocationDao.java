/*
 * Keeps device location fixes in the LastKnowLocation table: save appends one row per LocationInfo
 * stamped with the current time, deleteAll empties the table, and findLastKnown reads one row
 * back. Because findLastKnown sorts by id ascending and takes the first row, after several saves
 * without deleteAll it returns the earliest one saved. Database errors are caught and logged, not
 * thrown.
 */
package app.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.Date;

import action.log.mapping.LastKnownLocation;
import action.log.mapping.LastKnownLocationTable;
import app.background.util.CommonUtils;
import app.background.util.LocationInfo;
import app.background.util.LogUtils;

public class LastKnownLocationDao {
    public static LastKnownLocationDao instance;
    private static final String TAG = "LastKnownLocationDao";

    public static LastKnownLocationDao getInstance() {
        if (instance == null) {
            instance = new LastKnownLocationDao();
        }
        return instance;
    }

    /**
     * locationInfo must not be null: its fields are read before the try block, so a null argument
     * throws to the caller instead of being logged.
     */
    public void save(Context mContext, LocationInfo locationInfo) {
        Double longtude = null;
        Double latitude = null;
        Long time = null;
        Double altitude = null;
        Double accuracy = null;
        Double bearing = null;
        Double speed = null;
        String provider = null;

        latitude = locationInfo.latitude;
        longtude = locationInfo.longitude;
        time = locationInfo.time;
        accuracy = locationInfo.accuracy;
        altitude = locationInfo.altitude;
        bearing = locationInfo.bearing;
        speed = locationInfo.speed;
        provider = locationInfo.provider;
        // create_at records when the row was written, formatted by CommonUtils.formatDate; the
        // fix's own timestamp goes into the time column.
        Date date = new Date();

        ContentValues cv = new ContentValues();
        cv.put("longitude", longtude);
        cv.put("latitude", latitude);
        cv.put("time", time);
        cv.put("accuracy", accuracy);
        cv.put("altitude", altitude);
        cv.put("bearing", bearing);
        cv.put("speed", speed);
        cv.put("provider", provider);
        cv.put("create_at", CommonUtils.formatDate(date));

        try {
            long result = DatabaseHelper.getInstance(mContext).getWritableDatabase().insert("LastKnowLocation", null, cv);
            if (result == -1) {
                LogUtils.logDebug(mContext, TAG, "Error. failed to insert Database.");
            }
        } catch (Exception e) {
            LogUtils.logError(mContext, TAG, "save", e);
        }

    }

    /**
     * A null where clause deletes every row in the table.
     */
    public void deleteAll(Context mContext) {
        try {
            long result = DatabaseHelper.getInstance(mContext).getWritableDatabase().delete("LastKnowLocation", null, null);
            if (result == -1) {
                LogUtils.logDebug(mContext, TAG, "Error. failed to delete Database.");
            }
        } catch (Exception e) {
            LogUtils.logError(mContext, TAG, "deleteAll", e);
        }
    }

    public LastKnownLocation findLastKnown(Context mContext) {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(mContext).getReadableDatabase().query(
                    "LastKnowLocation", LastKnownLocationTable.LAST_KNOWN_LOCATION_PROJECTION, null, null, null, null, "id asc");
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    // Returning from inside the try still runs the finally, so the cursor is
                    // closed after fromCursor has read the row.
                    return new LastKnownLocationTable().fromCursor(cursor);
                }
            }

        } catch (Exception e) {
            LogUtils.logError(mContext, TAG, "findLastKnown", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Null means the table is empty or the query failed.
        return null;
    }

}
