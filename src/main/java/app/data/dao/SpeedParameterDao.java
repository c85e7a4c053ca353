/*
 * Stores and reads SpeedParameter rows in the SpeedParameter table, keyed by country code, through
 * the database that DatabaseHelper opens for the given context. A single shared instance comes
 * from getInstance. Every method catches exceptions and logs them through LogUtils instead of
 * throwing, so a failed delete or insert leaves the caller without an error signal, and a failed
 * lookup returns null.
 */
package app.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import action.log.mapping.SpeedParameter;
import app.background.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SpeedParameterDao {
    /**
     * Created on the first getInstance call and reused after. The field is public, so it can also
     * be replaced directly.
     */
    public static SpeedParameterDao instance;

    public static SpeedParameterDao getInstance() {

        if (instance == null) {
            instance = new SpeedParameterDao();
        }

        return instance;
    }

    /**
     * Removes every row whose countryCode equals the argument. The value is bound as a query
     * argument rather than pasted into the SQL.
     */
    public void deleteByCountryCode(Context applicationContext, String countryCode) {
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();
            long nRet = db.delete("SpeedParameter", "countryCode= ?",
                    new String[]{
                            countryCode
                    });
            if (nRet == -1) {
                LogUtils.logDebug(applicationContext, "SpeedParameterDao", "Error. failed to deleteByCountryCode Database.");
            }
        } catch (Exception e) {
            LogUtils.logError(applicationContext, "SpeedParameterDao", "deleteByCountryCode", e);
        }
    }

    public void saveSpeedParameter(Context applicationContext, SpeedParameter param) {
        ContentValues values = new ContentValues();
        values.put("countryCode", param.countryCode);
        values.put("downParameterType", param.downParameterType);
        values.put("upParameterType", param.upParameterType);
        values.put("destNECAddress", param.destNECAddress);
        values.put("destNDSAddress", param.destNDSAddress);
        values.put("speedCnt", param.speedCnt);
        values.put("foregroundSpeedCnt", param.foregroundSpeedCnt);
        values.put("interval", param.interval);
        values.put("morningSpeedCnt", param.morningSpeedCnt);
        values.put("middleSpeedHour", param.middleSpeedHour);
        values.put("afternoonSpeedCnt", param.afternoonSpeedCnt);


        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getWritableDatabase();
            // insert returns -1 on failure, which is only logged at debug level. This method does
            // not itself remove an earlier row for the same country code.
            long nRet = db.insert("SpeedParameter", null, values);
            if (nRet == -1) {
                LogUtils.logDebug(applicationContext, "SpeedParameterDao", "Error. failed to insert Database.");
            }
        } catch (Exception e) {
            LogUtils.logError(applicationContext, "SpeedParameterDao", "save", e);
        }
    }

    public SpeedParameter findByCountryCode(Context applicationContext, String countryCode) {
        List<SpeedParameter> list = new ArrayList<SpeedParameter>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = DatabaseHelper.getInstance(applicationContext).getReadableDatabase();
            // Binds countryCode as a query argument and requests only the COLUMNS projection,
            // which the SpeedParameter constructor reads by name.
            cursor = db.query("SpeedParameter", SpeedParameter.COLUMNS, "countryCode= ?",
                    new String[]{
                            countryCode
                    }, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    list.add(new SpeedParameter(cursor));
                }
            }
        } catch (Exception e) {
            LogUtils.logError(applicationContext, "SpeedParameterDao", "findByCountryCode", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // Returns only the first matched row; with no match, or after a logged exception, the list
        // is empty and the result is null. The query sets no ORDER BY, so if several rows share a
        // code, which one comes first is not fixed.
        if(list.size() > 0){
            return list.get(0);
        } else {
            return null;
        }
    }

}
