/*
 * Holds the speed measurement schedule for one country code, either filled from a cursor row or
 * left empty for the caller to set before saving. The Cursor constructor reads every column by
 * name. SpeedParameterDao queries with COLUMNS and writes the same eleven columns back when
 * saving.
 */
package action.log.mapping;

import android.database.Cursor;

import app.http.Utils;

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

        // Text columns map NULL to null. Numeric columns go through Utils.getInt into primitive
        // int fields.
        int columnIndex = c.getColumnIndex("countryCode");
        if (!c.isNull(columnIndex)) {
            this.countryCode = c.getString(columnIndex);
        } else {
            this.countryCode = null;
        }
        this.downParameterType = Utils.getInt(c, "downParameterType");
        this.upParameterType = Utils.getInt(c, "upParameterType");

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
        this.speedCnt = Utils.getInt(c, "speedCnt");
        this.foregroundSpeedCnt = Utils.getInt(c, "foregroundSpeedCnt");
        this.interval = Utils.getInt(c, "interval");
        this.morningSpeedCnt = Utils.getInt(c, "morningSpeedCnt");
        this.middleSpeedHour = Utils.getInt(c, "middleSpeedHour");
        this.afternoonSpeedCnt = Utils.getInt(c, "afternoonSpeedCnt");
    }

    /**
     * Projection used by SpeedParameterDao.findByCountryCode. The constructor reads by name, so
     * the index comments only describe this array's order.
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
    /**
     * Second destination address, read and saved the same way as destNECAddress.
     */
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
