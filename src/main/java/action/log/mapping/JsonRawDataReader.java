/*
 * Turns a row of the JsonRawData table into a JsonRawData, keeping only the json column, and
 * builds the statement that creates that table. fromCursor expects a cursor already moved onto a
 * row that has the id, div and json columns.
 */
package action.log.mapping;

import android.database.Cursor;

import app.http.Utils;

/**
 * DB項目JsonRawDataのリーダークラス.
 * @hide
 */
public class JsonRawDataReader {
    /**
     * Columns to request for fromCursor. It looks each one up by name, so the order here is not
     * relied on.
     */
    public static final String[] JSON_RAW_DATA_PROJECTION = {"id", // 0
            "div", // 1
            "json" // 2
    };

    public JsonRawData fromCursor(Cursor c) {
        JsonRawData ret = new JsonRawData();

        // id と div は読み込むのみで保持しない.
        Utils.getInt(c, "id");
        int columnIndex = c.getColumnIndex("div");
        if (!c.isNull(columnIndex)) {
            c.getString(columnIndex);
        }
        columnIndex = c.getColumnIndex("json");
        if (!c.isNull(columnIndex)) {
            ret.json = c.getString(columnIndex);
        } else {
            ret.json = null;
        }

        return ret;

    }

    /**
     * テーブル作成SQL.
     * @return テーブル作成SQL
     */
    public static final String createTableSql() {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ").append("JsonRawData").append("(");
        sb.append("id integer primary key on conflict replace autoincrement");
        sb.append(",div text");
        sb.append(",json text");
        sb.append(")");
        return sb.toString();
    }
}
