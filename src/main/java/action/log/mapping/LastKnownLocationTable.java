/*
 * Maps rows of the stored last known location into LastKnownLocation objects and builds the
 * table's create statement. fromCursor reads the current cursor row by column name, so any query
 * that returns the projected columns works, whatever their order. The id column made by
 * createTableSql is not part of the projection and is not read.
 */
package action.log.mapping;

import android.database.Cursor;

import app.http.Utils;
import app.background.util.CommonUtils;

/**
 * DB項目LastKnownLocationTableのリーダークラス.
 * @hide
 */
public class LastKnownLocationTable {
    /**
     * Nine columns, one for each LastKnownLocation field. create_at is kept as text and turned
     * into a Date when read.
     */
    public static final String[] LAST_KNOWN_LOCATION_PROJECTION = {"longitude", // 0
            "latitude", // 1
            "time", // 2
            "accuracy", // 3
            "altitude", // 4
            "bearing", // 5
            "speed", // 6
            "provider", // 7
            "create_at" // 8
    };

    /**
     * Maps the current row. Numeric fields come from Utils; provider and create_at are read
     * directly with explicit NULL checks.
     */
    public LastKnownLocation fromCursor(Cursor c) {
        LastKnownLocation ret = new LastKnownLocation();

        ret.longitude = Utils.getDouble(c, "longitude");
        ret.latitude = Utils.getDouble(c, "latitude");
        ret.time = Utils.getLong(c, "time");
        ret.accuracy = Utils.getDouble(c, "accuracy");
        ret.altitude = Utils.getDouble(c, "altitude");
        ret.bearing = Utils.getDouble(c, "bearing");
        ret.speed = Utils.getDouble(c, "speed");


        int columnIndex = c.getColumnIndex("provider");
        if (!c.isNull(columnIndex)) {
            ret.provider = c.getString(columnIndex);
        } else {
            ret.provider = null;
        }

        // A NULL create_at is still handed to parseDate, as null, so createAt takes whatever
        // parseDate yields for null rather than being set directly.
        columnIndex = c.getColumnIndex("create_at");
        if (!c.isNull(columnIndex)) {
            ret.createAt = CommonUtils.parseDate(c.getString(columnIndex));
        } else {
            ret.createAt = CommonUtils.parseDate(null);
        }

        return ret;
    }

    /**
     * テーブル作成SQL.
     * @return テーブル作成SQL
     */
    public static final String createTableSql() {
        StringBuilder sb = new StringBuilder();
        // The table is named LastKnowLocation here, so queries against it must use that exact
        // name.
        sb.append("create table ").append("LastKnowLocation").append("(");
        sb.append("id integer primary key on conflict replace autoincrement");
        sb.append(",longitude double");
        sb.append(",latitude double");
        sb.append(",time integer");
        sb.append(",accuracy double");
        sb.append(",altitude double");
        sb.append(",bearing double");
        sb.append(",speed double");
        sb.append(",provider text");
        sb.append(",create_at text");
        sb.append(")");
        return sb.toString();
    }
}
