/*
 * Captures the radio type, connection type, LTE RSRP and RSRQ, doze and power-save state and a
 * formatted cell id in one constructor call, all read from a single SignalStrengthResolver. The
 * values are fixed once built, and the getters only return them.
 */
package app.background.util;

/**
 * The radio state as a test starts. ActionLog logs these as the start values and keeps the values
 * it reads itself, after the test, as the end values.
 */
public class CellSnapshot {
    public int netRadioTypeNumber;
    public int networkType;
    public int lteRsrpV2;
    public int lteRsrqV2;
    public int dozeMode;
    public int powerSaveMode;
    public String ecgi;

    /**
     * Reads each value the way ActionLog does: the cell id from the registered cell, else from the
     * cell location.
     */
    public CellSnapshot(SignalStrengthResolver resolver) {
        netRadioTypeNumber = resolver.getNetworkType();
        networkType = resolver.getNetworkConnectionType(netRadioTypeNumber);
        // collectCellData returns a two-element array with the cell identity at index 0 and the
        // signal strength at index 1, and the two casts below depend on that order.
        Object[] cellData = resolver.collectCellData(resolver.getRegisteredCellInfo(), resolver.getNetworkTypeName());
        CellInfoData cellInfo = (CellInfoData) cellData[0];
        SignalStrengthData strength = (SignalStrengthData) cellData[1];
        lteRsrpV2 = strength.getLteRsrpV2();
        lteRsrqV2 = strength.getLteRsrqV2();
        dozeMode = resolver.getDeviceIdleState();
        powerSaveMode = resolver.getPowerSaveMode();
        // Integer.MAX_VALUE means the registered cell gave no cid, so getGsmCid supplies it
        // instead; a cell reporting cid 1234 uses 1234 directly.
        int cid = cellInfo.getCid() != Integer.MAX_VALUE ? cellInfo.getCid() : resolver.getGsmCid();
        ecgi = resolver.formatCellId(netRadioTypeNumber, cid, resolver.getPlmn());
    }

    public int getRadioNetworkType() {
        return netRadioTypeNumber;
    }

    public int getNetworkType() {
        return networkType;
    }

    public int getLteRsrpV2() {
        return lteRsrpV2;
    }

    public int getLteRsrqV2() {
        return lteRsrqV2;
    }

    public int getDozeMode() {
        return dozeMode;
    }

    public int getPowerSaveMode() {
        return powerSaveMode;
    }

    public String getEcgi() {
        return ecgi;
    }
}
