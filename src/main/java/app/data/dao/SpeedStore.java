/*
 * Stores MeasureParameter sets in the SpeedDetailParameter table, whose key is the pair measureKey
 * and countryCode, and reads or deletes them per country. save issues a plain insert, so saving a
 * pair that is already stored fails and is only logged; to replace a country's sets, call
 * deleteByCountryCode first and then save each one. findByCountryCode returns rows sorted by
 * measureKey, an empty list for a blank code, and null when nothing matches or the query fails, so
 * callers have to handle both empty and null. Errors are caught and logged rather than thrown.
 */
package app.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import action.log.mapping.MeasureParameter;
import app.background.util.LogUtils;
import app.http.Utils;

public class SpeedStore {

    public static SpeedStore instance;
    private static final String TAG = "SpeedDetailParameterDao";

    public static SpeedStore getInstance() {
        if (instance == null) {
            instance = new SpeedStore();
        }
        return instance;
    }

    /**
     * Each field goes into the column of the same name created in DatabaseHelper; a null parameter
     * throws here, before the try, to the caller.
     */
    public void save(Context mContext, MeasureParameter parameter) {
        ContentValues cv = new ContentValues();

        cv.put("measureKey", parameter.measureKey);
        cv.put("countryCode", parameter.countryCode);
        cv.put("networkType", parameter.networkType);
        cv.put("retryType", parameter.retryType);
        cv.put("mode", parameter.mode);
        cv.put("upperLimitSpeed", parameter.upperLimitSpeed);
        cv.put("lowerLimitSpeed", parameter.lowerLimitSpeed);
        cv.put("packetSendInterval", parameter.packetSendInterval);
        cv.put("initPacketSize", parameter.initPacketSize);
        cv.put("packetSize", parameter.packetSize);
        cv.put("packetAddSize", parameter.packetAddSize);
        cv.put("trainInterval", parameter.trainInterval);
        cv.put("estimateTime", parameter.estimateTime);
        cv.put("estimateInterval", parameter.estimateInterval);
        cv.put("estimateCnt", parameter.estimateCnt);
        cv.put("tcpPort", parameter.tcpPort);
        cv.put("udpPort", parameter.udpPort);
        cv.put("downloadUrl", parameter.downloadUrl);
        cv.put("upperLimitRetryRate", parameter.upperLimitRetryRate);
        cv.put("lowerLimitRetryRate", parameter.lowerLimitRetryRate);
        cv.put("pageEstimateCnt", parameter.pageEstimateCnt);
        cv.put("pageUpperLimitRetryRate", parameter.pageUpperLimitRetryRate);
        cv.put("pageLowerLimitRetryRate", parameter.pageLowerLimitRetryRate);
        cv.put("minAveElapsedTime", parameter.minAveElapsedTime);
        cv.put("maxAveElapsedTime", parameter.maxAveElapsedTime);
        cv.put("bottomElapsedTime", parameter.bottomElapsedTime);
        cv.put("tcpOverHead", parameter.tcpOverHead);
        cv.put("thresholdRetioMin", parameter.thresholdRetioMin);
        cv.put("thresholdRetioMax", parameter.thresholdRetioMax);
        cv.put("pctNextRetio", parameter.pctNextRetio);
        cv.put("packetLossPctRetio", parameter.packetLossPctRetio);

        try {
            long result = DatabaseHelper.getInstance(mContext).getWritableDatabase().insert("SpeedDetailParameter", null, cv);
            // insert returns -1 on any constraint failure, such as a duplicate key, and only a
            // debug line is written.
            if (result == -1) {
                LogUtils.logDebug(mContext, TAG, "Error. failed to insert Database.");
            }
        } catch (Exception e) {
            LogUtils.logError(mContext, TAG, "save", e);
        }

    }

    /**
     * Every row with the given code is removed; a code that matches nothing deletes nothing and
     * logs nothing.
     */
    public void deleteByCountryCode(Context mContext, String cntryCode) {

        String where = "countryCode= ?";

        try {
            long result = DatabaseHelper.getInstance(mContext).getWritableDatabase().delete("SpeedDetailParameter", where, new String[]{cntryCode});
            if (result == -1) {
                LogUtils.logDebug(mContext, TAG, "Error. failed to deleteByCountryCode Database.");
            }
        } catch (Exception e) {
            LogUtils.logError(mContext, TAG, "deleteByCountryCode", e);
        }
    }

    public List<MeasureParameter> findByCountryCode(Context mContext, String cntryCode) {
        List<MeasureParameter> paramList = new ArrayList<MeasureParameter>();

        // A code that Utils.isBlank rejects skips the query and yields an empty list, not null.
        if (Utils.isBlank(cntryCode))
            return paramList;

        Cursor cursor = null;
        try {
            String where = "countryCode= ?";
            cursor = DatabaseHelper.getInstance(mContext).getReadableDatabase().query(
                    "SpeedDetailParameter", MeasureParameter.MEASURE_PARAMETER_PROJECTION, where, new String[]{cntryCode}, null, null, "measureKey asc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The MeasureParameter constructor reads the cursor's current row.
                    paramList.add(new MeasureParameter(cursor));
                }
            }
        } catch (Exception e) {
            LogUtils.logError(mContext, TAG, "findByCountryCode", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Rows read before a mid-loop failure are still returned.
        return paramList.size() > 0 ? paramList : null;
    }
}
