/*
 * Plain holder for the registered cell's identity and base station position.
 * SignalStrengthResolver.collectCellData sets the public fields, and callers read them through the
 * getters. Every integer starts at Integer.MAX_VALUE, so a field that is never set reads as that
 * value, and callers such as CellSnapshot test for it before turning to another source.
 */
package app.background.util;

/**
 * Identity of the registered cell, filled by SignalStrengthResolver.collectCellData. Integer
 * fields keep Integer.MAX_VALUE when the cell did not report them.
 */
public class CellInfoData {
    public int connectionStatus = Integer.MAX_VALUE;
    public int baseStationId = Integer.MAX_VALUE;
    public int latitude = Integer.MAX_VALUE;
    public int longitude = Integer.MAX_VALUE;
    public int systemId = Integer.MAX_VALUE;
    public int cid = Integer.MAX_VALUE;
    public int psc = Integer.MAX_VALUE;
    public int lac = Integer.MAX_VALUE;
    public int arfcn = Integer.MAX_VALUE;
    public int ci = Integer.MAX_VALUE;
    public int pci = Integer.MAX_VALUE;
    public int tac = Integer.MAX_VALUE;
    /**
     * Has no default, so it reads null when never set, unlike the integer fields.
     */
    public String cellTypes;

    public String getRegisteredCellType() {
        return cellTypes;
    }

    public int getCellConnectionStatus() {
        return connectionStatus;
    }

    public int getCid() {
        return cid;
    }

    public int getLac() {
        return lac;
    }

    public int getPsc() {
        return psc;
    }

    public int getLteTac() {
        return tac;
    }

    public int getLteCi() {
        return ci;
    }

    public int getLtePci() {
        return pci;
    }

    public int getCdmaSystemId() {
        return systemId;
    }

    public int getBaseStationId() {
        return baseStationId;
    }

    public int getBaseStationLatitude() {
        return latitude;
    }

    public int getBaseStationLongitude() {
        return longitude;
    }

    public int getArfcn() {
        return arfcn;
    }
}
