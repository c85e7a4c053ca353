package action.log.mapping;

import android.database.Cursor;

import speed.measure.sdk.lib.core.db.cursor.CursorHelper;

/**
 * Entity for one SpeedParameter row. The Cursor constructor reads the same column names that
 * SpeedParameterDao writes.
 */
public class SpeedParameter {
    /**
     * コンストラクタ.
     */
    public SpeedParameter() {

    }




    /**
     * コンストラクタ.
     */
    public SpeedParameter(Cursor c) {

        int columnIndex = 0;
        columnIndex = c.getColumnIndex("countryCode");
        if (!c.isNull(columnIndex)) {
            this.countryCode = c.getString(columnIndex);
        } else {
            this.countryCode = null;
        }
        this.downParameterType = CursorHelper.getInteger(c, "downParameterType");
        this.upParameterType = CursorHelper.getInteger(c, "upParameterType");

        columnIndex = c.getColumnIndex("destNECAddress");
        if (!c.isNull(columnIndex)) {
            this.destNECAddress = c.getString(columnIndex);
        } else {
            this.destNECAddress = null;
        }

        columnIndex = c.getColumnIndex("destNDSAddress");
        if (!c.isNull(columnIndex)) {
            this.destNDSAddress = c.getString(columnIndex);
        } else {
            this.destNDSAddress = null;
        }
        // These fields are primitive int, so they cannot hold null; a default-constructed instance
        // holds 0 in each.
        this.speedCnt = CursorHelper.getInteger(c, "speedCnt");
        this.foregroundSpeedCnt = CursorHelper.getInteger(c, "foregroundSpeedCnt");
        this.interval = CursorHelper.getInteger(c, "interval");
        this.morningSpeedCnt = CursorHelper.getInteger(c, "morningSpeedCnt");
        this.middleSpeedHour = CursorHelper.getInteger(c, "middleSpeedHour");
        this.afternoonSpeedCnt = CursorHelper.getInteger(c, "afternoonSpeedCnt");
    }

    /**
     * Projection used by findByCountryCode. Every name the constructor reads must be listed here,
     * or getColumnIndex will not find the column.
     */
    public static final String[] COLUMNS = new String[]{"countryCode", // 0
            "downParameterType", // 1
            "upParameterType", // 2
            "destNECAddress", // 3
            "destNDSAddress", // 4
            "speedCnt", // 5
            "foregroundSpeedCnt", // 6
            "interval", // 7
            "morningSpeedCnt", // 8
            "middleSpeedHour", // 9
            "afternoonSpeedCnt", // 10

    };

    /**
     * 国コード.
     */
    public String countryCode;
    /**
     * ダウンロードパラメータタイプ.
     */
    public int downParameterType;
    /**
     * アップロードパラメータタイプ.
     */
    public int upParameterType;
    /**
     * 接続先.
     */
    public String destNECAddress;
    public String destNDSAddress;
    /**
     * 測定回数.
     */
    public int speedCnt;
    /**
     * フォアグランドの測定回数.
     */
    public int foregroundSpeedCnt;
    /**
     * 測定間隔.
     */
    public int interval;
    /**
     * 午前中の測定回数.
     */
    public int morningSpeedCnt;
    /**
     * 正午を基準にした前後測定開始時刻.
     */
    public int middleSpeedHour;
    /**
     * 午後の測定回数.
     */
    public int afternoonSpeedCnt;
}
