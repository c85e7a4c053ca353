/*
 * Reads and writes action-log rows in a table named by the caller, through the shared
 * DatabaseHelper: it counts and fetches rows whose isSend is 0, inserts rows filled by
 * ActionLogMapper, and deletes single rows by id. Each method catches exceptions and logs them
 * through LogUtils, so callers see a failure only as a zero count, a null list or an unchanged
 * table. The table name goes into the SQL text as given, so it has to name a table built with the
 * ActionLog column layout, such as ActionLog or StayActionLog.
 */
package app.data.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import action.log.mapping.ActionLogMapper;
import app.background.util.LogUtils;
import jp.co.lorrara.networkconnectivity.lib.db.dto.ActionLog;

public class ActionLogStore {
    public static ActionLogStore instance;
    private static final String TAG = "ActionLogDao";

    /**
     * Synchronized so that threads calling at the same time share one lazily created store.
     */
    public static synchronized ActionLogStore getInstance() {
        if (instance == null) {
            instance = new ActionLogStore();
        }
        return instance;
    }

    public int countUnsend(Context mContext, String tableName) {
        String sql = "SELECT COUNT(id) FROM " + tableName + " WHERE isSend = 0 ";

        Cursor cursor = null;
        int count = 0;

        try {
            cursor = DatabaseHelper.getInstance(mContext).getReadableDatabase().rawQuery(sql, null);

            if (cursor != null) {
                // COUNT always yields exactly one row, and the cursor must be moved onto it before
                // getInt; a failed query leaves count at 0.
                cursor.moveToFirst();

                if (cursor.getCount() > 0) {
                    count = cursor.getInt(0);
                }
            }

        } catch (Exception e) {
            LogUtils.logError(mContext, TAG, "countUnsend", e);

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return count;

    }

    /**
     * The id is bound as a string argument; an id that matches no row deletes nothing and logs
     * nothing.
     */
    public void deleteById(Context mContext, int id, String tableName) {
        String where = "id=?";
        String[] param = new String[]{String.valueOf(id)};
        try {
            long result = DatabaseHelper.getInstance(mContext).getWritableDatabase().delete(tableName, where, param);
            if (result == -1) {
                LogUtils.logDebug(mContext, TAG, "Error. failed to delete Database.");
            }
        } catch (Exception e) {
            LogUtils.logError(mContext, TAG, "delete", e);
        }
    }

    public void save(Context mContext, ActionLog actionLog, String tableName) {
        ActionLogMapper mapper = new ActionLogMapper();
        ContentValues cv = new ContentValues();
        mapper.fillContentValues(cv, actionLog);

        LogUtils.logDebug(mContext, TAG, "Save Table:" + tableName);

        try {
            long result = DatabaseHelper.getInstance(mContext).getWritableDatabase().insert(tableName, null, cv);
            if (result == -1) {
                LogUtils.logDebug(mContext, TAG, "Error. failed to insert Database.");
            }
        } catch (Exception e) {
            LogUtils.logError(mContext, TAG, "save", e);
        }
    }

    public List<ActionLog> findUnsendWithMaxCnt(Context mContext, int maxValue, String tableName) {
        List<ActionLog> actionLogList = new ArrayList<ActionLog>();
        // Rows come oldest id first, at most maxValue of them: with 120 unsent rows and maxValue
        // 50, the rows with the 50 lowest ids are returned. A LIMIT of 0 returns no rows, and
        // SQLite treats a negative LIMIT as no limit.
        String sql = "SELECT *  FROM " + tableName + " WHERE isSend = 0  ORDER BY id asc  LIMIT " + maxValue + ";";

        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getInstance(mContext).getReadableDatabase().rawQuery(sql, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    actionLogList.add(new ActionLogMapper().readActionLog(cursor));
                }
            }

        } catch (Exception e) {
            LogUtils.logError(mContext, TAG, "findUnsendWithMaxCnt", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Null, not an empty list, means nothing was found or the query failed; rows read before a
        // mid-loop failure are still returned.
        return actionLogList.size() == 0 ? null : actionLogList;
    }
}
