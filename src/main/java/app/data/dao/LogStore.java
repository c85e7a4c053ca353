/*
 * Reads the JsonRawData rows whose div column equals a given value, oldest id first, mapping each
 * row through JsonRawDataReader; failures are logged, not thrown.
 */
package app.data.dao;

import android.content.Context;
import android.database.Cursor;

import action.log.mapping.JsonRawData;
import action.log.mapping.JsonRawDataReader;
import app.background.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LogStore {

    public static LogStore instance;
    private static final String TAG = "JsonRawDataDao";

    public static LogStore getInstance() {
        if (instance == null) {
            instance = new LogStore();
        }
        return instance;
    }

    public List<JsonRawData> findByDiv(Context mAppContext, String div) {
        List<JsonRawData> logList = new ArrayList<JsonRawData>();

        Cursor cursor = null;
        try {
            // div is passed as a bound selection argument, so its text is matched as a value
            // rather than as SQL.
            cursor = DatabaseHelper.getInstance(mAppContext).getReadableDatabase().query(
                    "JsonRawData",    //テーブル名
                    JsonRawDataReader.JSON_RAW_DATA_PROJECTION,    //カラム
                    "div = ?",        //条件式
                    new String[]{div},    //条件式中の「？」に当てはめる値
                    null, null, "id asc"
            );

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    logList.add(new JsonRawDataReader().fromCursor(cursor));
                }
            }

        } catch (Exception e) {
            LogUtils.logError(mAppContext, TAG, "findByDiv", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Null stands both for no matching rows and for a failed query; rows read before a
        // mid-loop failure are still returned.
        return logList.size() > 0 ? logList : null;
    }
}
