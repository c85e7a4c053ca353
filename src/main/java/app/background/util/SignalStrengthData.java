/*
 * Value holder whose public fields collectCellData sets directly and whose getters return them
 * unchanged. The general, CDMA, EVDO and LTE values sit side by side, and any value the registered
 * cell does not report stays at Integer.MAX_VALUE.
 */
package app.background.util;

/**
 * Signal strength of the registered cell, filled by SignalStrengthResolver.collectCellData.
 * Fields keep Integer.MAX_VALUE when the cell did not report them.
 */
public class SignalStrengthData {
    public int dbm = Integer.MAX_VALUE;
    public int asuLevel = Integer.MAX_VALUE;
    public int level = Integer.MAX_VALUE;
    public int cdmaDbm = Integer.MAX_VALUE;
    public int cdmaEcio = Integer.MAX_VALUE;
    public int cdmaLevel = Integer.MAX_VALUE;
    public int evdoDbm = Integer.MAX_VALUE;
    public int evdoEcio = Integer.MAX_VALUE;
    public int evdoLevel = Integer.MAX_VALUE;
    public int evdoSnr = Integer.MAX_VALUE;
    /**
     * These three fields back the V2 getters, and CellSnapshot reads rsrp and rsrq through
     * getLteRsrpV2 and getLteRsrqV2.
     */
    public int rsrp = Integer.MAX_VALUE;
    public int rsrq = Integer.MAX_VALUE;
    public int rssnr = Integer.MAX_VALUE;

    public int getAsuLevel() {
        return asuLevel;
    }

    public int getSignalStrengthLevel() {
        return level;
    }

    public int getSignalStrengthDbm() {
        return dbm;
    }

    public int getEvdoDbm() {
        return evdoDbm;
    }

    public int getEvdoLevel() {
        return evdoLevel;
    }

    public int getEvdoSnr() {
        return evdoSnr;
    }

    public int getCdmaEcio() {
        return cdmaEcio;
    }

    public int getCdmaLevel() {
        return cdmaLevel;
    }

    public int getCdmaDbm() {
        return cdmaDbm;
    }

    /**
     * The CDMA RSSI is the CDMA dBm value, as the platform defines it.
     */
    public int getCdmaRssi() {
        // Returns the same field as getCdmaDbm, so the two getters never differ.
        return cdmaDbm;
    }

    public int getLteRsrpV2() {
        return rsrp;
    }

    public int getLteRsrqV2() {
        return rsrq;
    }

    public int getLteRssnrV2() {
        return rssnr;
    }
}
