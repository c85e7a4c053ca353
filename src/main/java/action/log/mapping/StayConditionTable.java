/*
 * Maps rows of the StayCondition table into StayCondition objects and builds that table's create
 * statement. fromCursor reads the current row by column name, which lets StayConditionDao feed it
 * the cursor of a SELECT * query. The three timestamp columns are stored as text and turned into
 * Date values through CommonUtils.parseDate.
 */
package action.log.mapping;

import android.database.Cursor;

import app.http.Utils;
import app.background.util.CommonUtils;

/**
 * DB項目StayConditionのリーダークラス.
 * @hide
 */
public class StayConditionTable {

    /**
     * The cursor must already be on a row; fromCursor does not move it.
     */
    public StayCondition fromCursor(Cursor c) {
        StayCondition ret = new StayCondition();

        ret.id = Utils.getInt(c, "id");
        ret.lon = Utils.getDouble(c, "lon");
        ret.lat = Utils.getDouble(c, "lat");

        int columnIndex = c.getColumnIndex("provider");
        if (!c.isNull(columnIndex)) {
            ret.provider = c.getString(columnIndex);
        } else {
            ret.provider = null;
        }

        ret.activityType = Utils.getInt(c, "activity_type");
        ret.cellId = Utils.getInt(c, "cell_id");
        ret.recodeType = Utils.getInt(c, "recode_type");

        // For a NULL timestamp, parseDate still runs with null, so locationAt takes whatever it
        // returns for null. The same holds for createAt and nearbySsidAt in the two blocks below.
        columnIndex = c.getColumnIndex("location_at");
        if (!c.isNull(columnIndex)) {
            ret.locationAt = CommonUtils.parseDate(c.getString(columnIndex));
        } else {
            ret.locationAt = CommonUtils.parseDate(null);
        }

        columnIndex = c.getColumnIndex("create_at");
        if (!c.isNull(columnIndex)) {
            ret.createAt = CommonUtils.parseDate(c.getString(columnIndex));
        } else {
            ret.createAt = CommonUtils.parseDate(null);
        }

        columnIndex = c.getColumnIndex("nearby_ssid_at");
        if (!c.isNull(columnIndex)) {
            ret.nearbySsidAt = CommonUtils.parseDate(c.getString(columnIndex));
        } else {
            ret.nearbySsidAt = CommonUtils.parseDate(null);
        }

        columnIndex = c.getColumnIndex("nearby_ssid_list");
        if (!c.isNull(columnIndex)) {
            ret.nearbySsidList = c.getString(columnIndex);
        } else {
            ret.nearbySsidList = null;
        }

        return ret;
    }

    /**
     * Eleven columns, matching the table built by createTableSql. The trailing comma after the
     * last entry is legal in a Java array initializer.
     */
    public static final String[] COLUMNS = new String[]{"id", // 0
            "lon", // 1
            "lat", // 2
            "provider", // 3
            "activity_type", // 4
            "cell_id", // 5
            "recode_type", // 6
            "location_at", // 7
            "create_at", // 8
            "nearby_ssid_list", // 9
            "nearby_ssid_at", // 10
    };

    /**
     * テーブル作成SQL.
     * @return テーブル作成SQL
     */
    public static final String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("StayCondition").append("(");
        // With ON CONFLICT REPLACE on the primary key, inserting a row whose id already exists
        // replaces the old row, and a NULL id gets a new one assigned.
        sb.append("id integer primary key on conflict replace autoincrement");
        sb.append(",lon double");
        sb.append(",lat double");
        sb.append(",provider text");
        sb.append(",activity_type integer");
        sb.append(",cell_id integer");
        sb.append(",recode_type integer");
        sb.append(",location_at text");
        sb.append(",create_at text");
        sb.append(",nearby_ssid_list text");
        sb.append(",nearby_ssid_at text");
        sb.append(")");
        return sb.toString();
    }

}
