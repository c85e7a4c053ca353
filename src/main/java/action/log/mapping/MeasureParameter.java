/*
 * Holds one row of measurement settings read from a cursor, with helpers that use some of those
 * settings. The Cursor constructor fills every field by column name, the numeric ones through
 * Utils and the text ones only when the column is not NULL. formatThresholds joins the eight
 * elapsed-time and ratio values into one comma-separated string. isWithinThreshold compares a
 * measured download speed with lowerLimitSpeed, caching the parsed limit in thresholdDecimal and
 * thresholdScale on its first call.
 */
package action.log.mapping;

import android.database.Cursor;

import app.http.Utils;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * DB項目MeasureParameterのリーダークラス.
 */

public class MeasureParameter {
    /**
     * コンストラクタ.
     */
    public MeasureParameter() {
    }

    /**
     * コンストラクタ.
     */
    public MeasureParameter(Cursor c) {

        // Numeric columns go through Utils by column name, and what a NULL there becomes is up to
        // Utils. The text columns below are checked here instead.
        this.measureKey = Utils.getInt(c, "measureKey");
        // Text columns are assigned only when not NULL. Otherwise the field keeps its default of
        // null, since no else branch sets it.
        int columnIndex = c.getColumnIndex("countryCode");

        if (!c.isNull(columnIndex)) {
            this.countryCode = c.getString(columnIndex);
        }
        this.networkType = Utils.getInt(c, "networkType");
        this.retryType = Utils.getInt(c, "retryType");
        this.mode = Utils.getInt(c, "mode");
        columnIndex = c.getColumnIndex("upperLimitSpeed");
        if (!c.isNull(columnIndex)) {
            this.upperLimitSpeed = c.getString(columnIndex);
        }

        columnIndex = c.getColumnIndex("lowerLimitSpeed");
        if (!c.isNull(columnIndex)) {
            this.lowerLimitSpeed = c.getString(columnIndex);
        }
        columnIndex = c.getColumnIndex("packetSendInterval");
        if (!c.isNull(columnIndex)) {
            this.packetSendInterval = c.getString(columnIndex);
        }

        this.initPacketSize = Utils.getInt(c, "initPacketSize");
        this.packetSize = Utils.getInt(c, "packetSize");
        this.packetAddSize = Utils.getInt(c, "packetAddSize");
        columnIndex = c.getColumnIndex("trainInterval");
        if (!c.isNull(columnIndex)) {
            this.trainInterval = c.getString(columnIndex);
        }
        this.estimateTime = Utils.getInt(c, "estimateTime");
        this.estimateInterval = Utils.getInt(c, "estimateInterval");
        this.estimateCnt = Utils.getInt(c, "estimateCnt");
        this.tcpPort = Utils.getInt(c, "tcpPort");
        this.udpPort = Utils.getInt(c, "udpPort");

        columnIndex = c.getColumnIndex("downloadUrl");
        if (!c.isNull(columnIndex)) {
            this.downloadUrl = c.getString(columnIndex);
        }

        // Retry rates are read as Double and the elapsed-time and ratio settings below as Float,
        // matching the declared field types.
        this.upperLimitRetryRate = Utils.getDouble(c, "upperLimitRetryRate");
        this.lowerLimitRetryRate = Utils.getDouble(c, "lowerLimitRetryRate");
        this.pageEstimateCnt = Utils.getInt(c, "pageEstimateCnt");
        this.pageUpperLimitRetryRate = Utils.getDouble(c, "pageUpperLimitRetryRate");
        this.pageLowerLimitRetryRate = Utils.getDouble(c, "pageLowerLimitRetryRate");
        this.minAveElapsedTime = Utils.getFloat(c, "minAveElapsedTime");
        this.maxAveElapsedTime = Utils.getFloat(c, "maxAveElapsedTime");
        this.bottomElapsedTime = Utils.getFloat(c, "bottomElapsedTime");
        this.tcpOverHead = Utils.getFloat(c, "tcpOverHead");
        this.thresholdRetioMin = Utils.getFloat(c, "thresholdRetioMin");
        this.thresholdRetioMax = Utils.getFloat(c, "thresholdRetioMax");
        this.pctNextRetio = Utils.getFloat(c, "pctNextRetio");
        this.packetLossPctRetio = Utils.getFloat(c, "packetLossPctRetio");
    }

    /**
     * Projection of all 31 columns the Cursor constructor reads. The index comments give each
     * column's position in a query that uses this array, though the constructor itself looks
     * columns up by name.
     */
    public static final String[] MEASURE_PARAMETER_PROJECTION = {"measureKey", // 0
            "countryCode", // 1
            "networkType", // 2
            "retryType", // 3
            "mode", // 4
            "upperLimitSpeed", // 5
            "lowerLimitSpeed", // 6
            "packetSendInterval", // 7
            "initPacketSize", // 8
            "packetSize", // 9
            "packetAddSize", // 10
            "trainInterval", // 11
            "estimateTime", // 12
            "estimateInterval", // 13
            "estimateCnt", // 14
            "tcpPort", // 15
            "udpPort", // 16
            "downloadUrl", // 17
            "upperLimitRetryRate", // 18
            "lowerLimitRetryRate", // 19
            "pageEstimateCnt", // 20
            "pageUpperLimitRetryRate", // 21
            "pageLowerLimitRetryRate", // 22
            "minAveElapsedTime", // 23
            "maxAveElapsedTime", // 24
            "bottomElapsedTime", // 25
            "tcpOverHead", // 26
            "thresholdRetioMin", // 27
            "thresholdRetioMax", // 28
            "pctNextRetio", // 29
            "packetLossPctRetio" // 30
    };

    /**
     * 観測キー.
     */
    public Integer measureKey;
    /**
     * 国コード.
     */
    public String countryCode;
    /**
     * ネットワークタイプ.
     */
    public Integer networkType;
    /**
     * リトライタイプ.
     */
    public Integer retryType;
    /**
     * モード.
     */
    public Integer mode;
    /**
     * 上限速度.
     */
    public String upperLimitSpeed;
    /**
     * 下限速度.
     */
    public String lowerLimitSpeed;
    /**
     * パケット送信間隔.
     */
    public String packetSendInterval;
    /**
     * 初期パケットサイズ.
     */
    public Integer initPacketSize;
    /**
     * パケットサイズ.
     */
    public Integer packetSize;
    /**
     * パケット加算サイズ.
     */
    public Integer packetAddSize;
    /**
     * 測定間隔.
     */
    public String trainInterval;
    /**
     * 推定時間.
     */
    public Integer estimateTime;
    /**
     * 推定間隔.
     */
    public Integer estimateInterval;
    /**
     * 推定判定回数.
     */
    public Integer estimateCnt;
    /**
     * TCPポート.
     */
    public Integer tcpPort;
    /**
     * UDPポート.
     */
    public Integer udpPort;
    /**
     * ダウンロードURL.
     */
    public String downloadUrl;
    /**
     * 上限再送レート.
     */
    public Double upperLimitRetryRate;
    /**
     * 下限再送レート.
     */
    public Double lowerLimitRetryRate;
    /**
     * ページ推定判定回数.
     */
    public Integer pageEstimateCnt;
    /**
     * ページ上限再送レート.
     */
    public Double pageUpperLimitRetryRate;
    /**
     * ページ下限再送レート.
     */
    public Double pageLowerLimitRetryRate;
    /**
     * 回線種別判定最小必要経過時間.
     */
    public Float minAveElapsedTime;
    /**
     * 回線種別判定最大必要経過時間.
     */
    public Float maxAveElapsedTime;
    /**
     * 回線種別判定下限経過時間.
     */
    public Float bottomElapsedTime;
    /**
     * TCPオーバーヘッド.
     */
    public Float tcpOverHead;
    /**
     * 回線種別判定基準再送率①.
     */
    public Float thresholdRetioMin;
    /**
     * 回線種別判定基準再送率②.
     */
    public Float thresholdRetioMax;
    /**
     * 回線種別判定不明時の次測定基準再送率.
     */
    public Float pctNextRetio;
    /**
     * パケットロス時の測定判定基準再送率.
     */
    public Float packetLossPctRetio;

    /**
     * しきい値をカンマ区切りの文字列へ変換します。
     *
     * @return formatted string
     */

    public String formatThresholds() {
        // Stays null unless all eight threshold values are set, so a single missing value makes
        // the whole result null rather than a partial list.
        String ret = null;
        if (minAveElapsedTime != null && maxAveElapsedTime != null && bottomElapsedTime != null && tcpOverHead != null && thresholdRetioMin != null && thresholdRetioMax != null && pctNextRetio != null && packetLossPctRetio != null) {
            // Each value gets six decimal places with a '.' in any locale, as SpmsTools splits on
            // ','; for example, 1.5f becomes "1.500000".
            ret = String.format(Locale.US, "%f,%f,%f,%f,%f,%f,%f,%f",
                    this.minAveElapsedTime,
                    this.maxAveElapsedTime,
                    this.bottomElapsedTime,
                    this.tcpOverHead,
                    this.thresholdRetioMin,
                    this.thresholdRetioMax,
                    this.pctNextRetio,
                    this.packetLossPctRetio
            );

        }
        return ret;
    }

    /**
     * Cache for isWithinThreshold: lowerLimitSpeed parsed once on first use, with its number of
     * decimal places kept in thresholdScale. Later changes to lowerLimitSpeed are not seen while
     * this stays non-null.
     */
    public BigDecimal thresholdDecimal;
    public int thresholdScale;

    /**
     * 取得した(ダウンロード)速度と下限速度を比較して、結果を返します。
     *
     * @param download 取得したダウンロード速度
     * @return 下限速度以下: TRUE
     */
    public boolean isWithinThreshold(double download) {
        // Parsing from the lowerLimitSpeed text keeps its written scale, so "1.50" gives scale 2
        // and "2" gives scale 0.
        if (this.thresholdDecimal == null) {
            this.thresholdDecimal = new BigDecimal(String.valueOf(this.lowerLimitSpeed));
            this.thresholdScale = this.thresholdDecimal.scale();
        }
        // Going through String.valueOf gives the double's short decimal form, such as 1.505,
        // instead of the exact binary expansion that new BigDecimal(double) would produce.
        BigDecimal downloadDecimal = new BigDecimal(String.valueOf(download));
        // Rounds to the limit's scale before comparing. With a limit of "1.50", 1.504 rounds to
        // 1.50 and counts as within (true), while 1.505 rounds to 1.51 and does not.
        downloadDecimal = downloadDecimal.setScale(this.thresholdScale, BigDecimal.ROUND_HALF_UP);
        // A result of zero, meaning a speed equal to the limit after rounding, also returns true.
        return downloadDecimal.compareTo(this.thresholdDecimal) <= 0;
    }

    /**
     * Get networkType.
     * @return network type
     */
    public Integer getNetworkType() {
        return networkType;
    }
}
