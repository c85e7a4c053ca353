/*
 * Maps one action-log record between an SQLite table and an ActionLog object in both directions,
 * and builds the statement that creates that table. readActionLog copies the cursor's current row
 * into a new ActionLog by looking up each column by name. fillContentValues does the reverse,
 * putting each getter's value into ContentValues under the same names for an insert or update. The
 * columns array supplies the names addressed by index in createTableSql and fillContentValues, and
 * the private enums at the end supply the names for the columns after imei. Date fields are stored
 * as text, written with CommonUtils.formatDate and read back with CommonUtils.parseDate, so those
 * two must stay in step. A field added to ActionLog needs the same column name in all three
 * methods, or reads and writes drift apart.
 */
package action.log.mapping;

import android.content.ContentValues;
import android.database.Cursor;

import app.http.Utils;
import app.background.util.CommonUtils;
import jp.co.lorrara.networkconnectivity.lib.db.dto.ActionLog;

/**
 * The class has no instance fields, so one instance can map any number of rows in turn.
 * createTableSql is static and needs no instance at all.
 */
public class ActionLogMapper {

    /**
     * Column names addressed by position: createTableSql and fillContentValues refer to entries by
     * number, so inserting or removing a name shifts every later index, and both methods must
     * change with it. Example: adding a name before "carrier" would make columns[6] mean "plmn" in
     * both the CREATE TABLE text and the values map. Index 0 is the primary key id, and index 156
     * (imei) is the last entry either method reaches by number; the names after it come from the
     * enums instead.
     */
    private static final String[] columns = new String[] { "id", "actionType",
            "logType", "applicationVersion", "deviceType", "osVersion",
            "carrier", "plmn", "networkType", "endNetworkType", "createAt",
            "currentLatitude", "currentLongitude", "course", "speed",
            "accuracy", "verticalAccuracy", "altitude", "updateAt",
            "latencyTime", "latencyUrl", "latencyClassName", "dataState",
            "callState", "screenState", "errorCode", "baseStationID",
            "baseStationLatitude", "baseStationLongitude", "networkID", "cid",
            "lac", "psc", "radioNetworkType", "radioPhoneType", "pictBar",
            "rscp", "rssi", "ecio", "evdoRssi", "evdoEcio", "cdmaRssi",
            "cdmaEcio", "lteSignalStrength", "lteRsrp", "lteRsrq", "lteRssnr",
            "lteCqi", "signalStrength", "ber", "snr", "gsm", "isSend",
            "sessionID", "satelliteCount", "gpsType", "roaming", "timeZone",
            "timeZoneOffset", "moduleVersion", "endRadioNetworkType",
            "simPlmn", "simCarrier", "cdmaSystemID", "cdmaSystemIDLv17",
            "responseCode", "simState", "cellType", "enbID", "rncID", "cellID",
            "ecgi", "cgi", "createID", "firmwareNo", "lteTac", "lteCi",
            "lteRssi", "ltePci", "ecno", "evdoSnr", "signalStrengthDbm",
            "asuLevel", "signalStrengthLevel", "cdmaDbm", "cdmaLevel",
            "evdoLevel", "evdoDbm", "wiFiRssi", "wiFiSpeed", "wiFiScanCount",
            "serviceState", "lteRsrpV2", "lteRsrqV2", "lteRssnrV2",
            "oldSessionID", "dozeMode", "airplaneMode", "powerSaveMode",
            "securityPatch", "sameLoggingKey", "startTestAt", "midTestAt",
            "endTestAt", "latencyRunTime", "dataSaverMode",
            "mockLocationFlag", "mobileDataOffFlag", "connectionRunTime",
            "localeLangCode", "localeCountryCode", "localeCurrencyCode",
            "fixedSessionID", "arfcn", "endLteRsrpV2", "endLteRsrqV2",
            "errorInfo", "networkIsoCc", "simIsoCc", "networkApn",
            "pingResult", "pingRtt", "endDozeMode", "endPowerSaveMode",
            "advertID", "batteryLevel", "endEcgi", "registedCellType",
            "voiceRadioNetworkType", "dataRadioNetworkType", "activityDate",
            "activityType", "activityConfidence", "networkMode",
            "whiteListMode", "speedStartAt", "speedValue", "speedSize",
            "speedStatus", "speedTime", "speedParameterKey", "speedErrorCode",
            "speedEndAt", "speedJitter", "speedRtt", "speedPacketLossRate",
            "speedRunTime", "speedApiVer", "speedPhase", "locationStatus",
            "bearingAccuracy", "speedAccuracy", "mobileDownBytes",
            "mobileUpBytes", "wifiDownBytes", "wifiUpBytes", "imei",
            "pressureValue", "pressureAccuracy", "pressureDateAt",
            "optInVersion", "usingCaFlag", "pingRttNanoTime", "externalID",
            "batteryPluggedType", "batteryChargeType", "userID",
            "locationSessionID", "cellBandwidths", "duplexMode",
            "channelNumber", "cellConnectionStatus", "standbyBucketType",
            "inactiveStatus", "gpsAverageSnr", "nrState",
            "frequencyRange", "csiRsrp", "csiRsrq", "csiSinr", "ssRsrp",
            "ssRsrq", "ssSinr", "nrLevel", "nrCi", "nrPci", "nrTac",
            "nrAllocatedFlag", "endcAvailableFlag", "dcnrRestrictedFlag"};


    /**
     * Builds an ActionLog from the row the cursor currently points at, so the caller must first
     * move the cursor onto a row; Cursor getters throw outside the result set. The cursor must
     * project every column named below, because getColumnIndex returns -1 for a name it lacks and
     * isNull or getString with -1 fails. Each lookup is by name, so neither the projection order
     * nor the order of these calls matters. String and date columns turn SQL NULL into null here;
     * numeric columns go through Utils.
     */
    public ActionLog readActionLog(Cursor cursor) {
        // Each call builds a new object, so nothing from an earlier row carries over into this
        // one.
        ActionLog obj = new ActionLog();

        // id is the INTEGER PRIMARY KEY declared in createTableSql, which SQLite uses as the
        // rowid, so a stored row always has a value in this column.
        obj.setId(Utils.getInt(cursor, "id"));//id
        obj.setActionType(Utils.getInt(cursor, "actionType"));//actionType
        obj.setLogType(Utils.getInt(cursor, "logType"));//logType
        // The local int holds the column's position, not its value; its name only mirrors the
        // column, so the string literal is what has to match the name in createTableSql. The same
        // lookup, isNull test and getString sequence repeats for every text column below.
        int applicationVersion = cursor.getColumnIndex("applicationVersion");
        obj.setApplicationVersion((cursor.isNull(applicationVersion)) ? null : cursor.getString(applicationVersion));
        int deviceType = cursor.getColumnIndex("deviceType");
        obj.setDeviceType((cursor.isNull(deviceType)) ? null : cursor.getString(deviceType));
        int osVersion = cursor.getColumnIndex("osVersion");
        obj.setOsVersion((cursor.isNull(osVersion)) ? null : cursor.getString(osVersion));
        int carrier = cursor.getColumnIndex("carrier");
        obj.setCarrier((cursor.isNull(carrier)) ? null : cursor.getString(carrier));
        int plmn = cursor.getColumnIndex("plmn");
        obj.setPlmn((cursor.isNull(plmn)) ? null : cursor.getString(plmn));
        obj.setNetworkType(Utils.getInt(cursor, "networkType"));//networkType
        obj.setEndNetworkType(Utils.getInt(cursor, "endNetworkType"));//endNetworkType
        int createAt = cursor.getColumnIndex("createAt");
        // The text in this column comes from CommonUtils.formatDate in fillContentValues, so
        // parseDate has to accept exactly that format for the round trip to return the value that
        // was stored. A NULL cell passes null to parseDate.
        obj.setCreateAt(CommonUtils.parseDate((cursor.isNull(createAt)) ? null : cursor.getString(createAt)));//createAt

        // The location values are read as doubles and live in the double columns 11 to 17 declared
        // by createTableSql.
        obj.setCurrentLatitude(Utils.getDouble(cursor, "currentLatitude"));//currentLatitude
        obj.setCurrentLongitude(Utils.getDouble(cursor, "currentLongitude"));//currentLongitude
        obj.setCourse(Utils.getDouble(cursor, "course"));//course
        obj.setSpeed(Utils.getDouble(cursor, "speed"));//speed
        obj.setAccuracy(Utils.getDouble(cursor, "accuracy"));//accuracy
        obj.setAltitude(Utils.getDouble(cursor, "altitude"));//altitude

        // updateAt follows the same text-to-date path as createAt; both are declared text (columns
        // 10 and 18).
        int updateAt = cursor.getColumnIndex("updateAt");
        obj.setUpdateAt(CommonUtils.parseDate((cursor.isNull(updateAt)) ? null : cursor.getString(updateAt)));//updateAt
        // latencyTime is read with Utils.getLong. The table declares it integer, and an SQLite
        // integer holds up to 64 bits, so the full long range fits.
        obj.setLatencyTime(Utils.getLong(cursor, "latencyTime"));//latencyTime
        int latencyUrl = cursor.getColumnIndex("latencyUrl");
        obj.setLatencyUrl((cursor.isNull(latencyUrl)) ? null : cursor.getString(latencyUrl));
        int latencyClassName = cursor.getColumnIndex("latencyClassName");
        obj.setLatencyClassName((cursor.isNull(latencyClassName)) ? null : cursor.getString(latencyClassName));
        // These states are stored as plain integers; their meaning comes from the code that set
        // them on ActionLog, not from this mapper.
        obj.setDataState(Utils.getInt(cursor, "dataState"));//dataState
        obj.setCallState(Utils.getInt(cursor, "callState"));//callState
        obj.setScreenState(Utils.getInt(cursor, "screenState"));//screenState
        // errorCode is a text column here, while responseCode and speedParameterKey below are
        // integers, so a value that should compare numerically must be parsed by whoever reads it.
        int errorCode = cursor.getColumnIndex("errorCode");
        obj.setErrorCode((cursor.isNull(errorCode)) ? null : cursor.getString(errorCode));
        // baseStationLatitude and baseStationLongitude are integer columns read with getInt,
        // unlike currentLatitude and currentLongitude above, which are doubles.
        obj.setBaseStationID(Utils.getInt(cursor, "baseStationID"));//baseStationID
        obj.setBaseStationLatitude(Utils.getInt(cursor, "baseStationLatitude"));//baseStationLatitude
        obj.setBaseStationLongitude(Utils.getInt(cursor, "baseStationLongitude"));//baseStationLongitude
        obj.setNetworkID(Utils.getInt(cursor, "networkID"));//networkID
        // The cell identifiers cid, lac and psc are stored as integer columns 30 to 32.
        obj.setCid(Utils.getInt(cursor, "cid"));//cid
        obj.setLac(Utils.getInt(cursor, "lac"));//lac
        obj.setPsc(Utils.getInt(cursor, "psc"));//psc
        // radioNetworkType is the start-of-test value; endRadioNetworkType further down has its
        // own column, so both are kept per row.
        obj.setRadioNetworkType(Utils.getInt(cursor, "radioNetworkType"));//radioNetworkType
        obj.setRadioPhoneType(Utils.getInt(cursor, "radioPhoneType"));//radioPhoneType
        obj.setPictBar(Utils.getInt(cursor, "pictBar"));//pictBar
        obj.setRscp(Utils.getInt(cursor, "rscp"));//rscp
        obj.setRssi(Utils.getInt(cursor, "rssi"));//rssi
        obj.setEcio(Utils.getInt(cursor, "ecio"));//ecio
        obj.setEvdoRssi(Utils.getInt(cursor, "evdoRssi"));//evdoRssi
        obj.setEvdoEcio(Utils.getInt(cursor, "evdoEcio"));//evdoEcio
        obj.setCdmaRssi(Utils.getInt(cursor, "cdmaRssi"));//cdmaRssi
        obj.setCdmaEcio(Utils.getInt(cursor, "cdmaEcio"));//cdmaEcio
        obj.setLteSignalStrength(Utils.getInt(cursor, "lteSignalStrength"));//lteSignalStrength
        // The older LTE values at columns 44 to 46 are kept apart from the V2 set at 92 to 94, so
        // both can be stored in one row.
        obj.setLteRsrp(Utils.getInt(cursor, "lteRsrp"));//lteRsrp
        obj.setLteRsrq(Utils.getInt(cursor, "lteRsrq"));//lteRsrq
        obj.setLteRssnr(Utils.getInt(cursor, "lteRssnr"));//lteRssnr
        obj.setLteCqi(Utils.getInt(cursor, "lteCqi"));//lteCqi
        obj.setSignalStrength(Utils.getInt(cursor, "signalStrength"));//signalStrength
        obj.setBer(Utils.getInt(cursor, "ber"));//ber
        obj.setSnr(Utils.getInt(cursor, "snr"));//snr
        obj.setGsm(Utils.getInt(cursor, "gsm"));//gsm
        // isSend is stored as a smallint 1 or 0, and only the value 1 maps to true, so 0 or any
        // other number gives false. Example: fillContentValues writes 0 for a null flag, and this
        // line then reads it back as false, not null.
        obj.setIsSend((Utils.getInt(cursor, "isSend") == 1));//isSend
        // sessionID is text; oldSessionID and fixedSessionID later have separate columns, so each
        // is read independently.
        int sessionID = cursor.getColumnIndex("sessionID");
        obj.setSessionID((cursor.isNull(sessionID)) ? null : cursor.getString(sessionID));
        obj.setSatelliteCount(Utils.getInt(cursor, "satelliteCount"));//satelliteCount
        int gpsType = cursor.getColumnIndex("gpsType");
        obj.setGpsType((cursor.isNull(gpsType)) ? null : cursor.getString(gpsType));
        // roaming is a plain integer, not converted to a boolean the way isSend is.
        obj.setRoaming(Utils.getInt(cursor, "roaming"));//roaming
        // timeZone is text while timeZoneOffset right after it is an integer column.
        int timeZone = cursor.getColumnIndex("timeZone");
        obj.setTimeZone((cursor.isNull(timeZone)) ? null : cursor.getString(timeZone));
        obj.setTimeZoneOffset(Utils.getInt(cursor, "timeZoneOffset"));//timeZoneOffset
        int moduleVersion = cursor.getColumnIndex("moduleVersion");
        obj.setModuleVersion((cursor.isNull(moduleVersion)) ? null : cursor.getString(moduleVersion));
        obj.setEndRadioNetworkType(Utils.getInt(cursor, "endRadioNetworkType"));//endRadioNetworkType
        int simPlmn = cursor.getColumnIndex("simPlmn");
        obj.setSimPlmn((cursor.isNull(simPlmn)) ? null : cursor.getString(simPlmn));
        int simCarrier = cursor.getColumnIndex("simCarrier");
        obj.setSimCarrier((cursor.isNull(simCarrier)) ? null : cursor.getString(simCarrier));
        // cdmaSystemID and cdmaSystemIDLv17 are two independent integer columns (63 and 64).
        obj.setCdmaSystemID(Utils.getInt(cursor, "cdmaSystemID"));//cdmaSystemID
        obj.setCdmaSystemIDLv17(Utils.getInt(cursor, "cdmaSystemIDLv17"));//cdmaSystemIDLv17
        obj.setResponseCode(Utils.getInt(cursor, "responseCode"));//responseCode
        obj.setSimState(Utils.getInt(cursor, "simState"));//simState
        // cellType is text, and registedCellType later is a separate text column.
        int cellType = cursor.getColumnIndex("cellType");
        obj.setCellType((cursor.isNull(cellType)) ? null : cursor.getString(cellType));
        obj.setEnbID(Utils.getInt(cursor, "enbID"));//enbID
        obj.setRncID(Utils.getInt(cursor, "rncID"));//rncID
        obj.setCellID(Utils.getInt(cursor, "cellID"));//cellID
        // ecgi and cgi are text columns, while enbID, rncID and cellID just above are integers.
        int ecgi = cursor.getColumnIndex("ecgi");
        obj.setEcgi((cursor.isNull(ecgi)) ? null : cursor.getString(ecgi));
        int cgi = cursor.getColumnIndex("cgi");
        obj.setCgi((cursor.isNull(cgi)) ? null : cursor.getString(cgi));
        int createID = cursor.getColumnIndex("createID");
        obj.setCreateID((cursor.isNull(createID)) ? null : cursor.getString(createID));
        int firmwareNo = cursor.getColumnIndex("firmwareNo");
        obj.setFirmwareNo((cursor.isNull(firmwareNo)) ? null : cursor.getString(firmwareNo));
        // lteTac, lteCi, lteRssi and ltePci are integer columns 75 to 78.
        obj.setLteTac(Utils.getInt(cursor, "lteTac"));//lteTac
        obj.setLteCi(Utils.getInt(cursor, "lteCi"));//lteCi
        obj.setLteRssi(Utils.getInt(cursor, "lteRssi"));//lteRssi
        obj.setLtePci(Utils.getInt(cursor, "ltePci"));//ltePci
        obj.setEcno(Utils.getInt(cursor, "ecno"));//ecno
        obj.setEvdoSnr(Utils.getInt(cursor, "evdoSnr"));//evdoSnr
        // The dBm and level readings here are integers with no scaling applied by this mapper.
        obj.setSignalStrengthDbm(Utils.getInt(cursor, "signalStrengthDbm"));//signalStrengthDbm
        obj.setAsuLevel(Utils.getInt(cursor, "asuLevel"));//asuLevel
        obj.setSignalStrengthLevel(Utils.getInt(cursor, "signalStrengthLevel"));//signalStrengthLevel
        obj.setCdmaDbm(Utils.getInt(cursor, "cdmaDbm"));//cdmaDbm
        obj.setCdmaLevel(Utils.getInt(cursor, "cdmaLevel"));//cdmaLevel
        obj.setEvdoLevel(Utils.getInt(cursor, "evdoLevel"));//evdoLevel
        obj.setEvdoDbm(Utils.getInt(cursor, "evdoDbm"));//evdoDbm
        obj.setWiFiRssi(Utils.getInt(cursor, "wiFiRssi"));//wiFiRssi
        obj.setWiFiSpeed(Utils.getInt(cursor, "wiFiSpeed"));//wiFiSpeed
        obj.setWiFiScanCount(Utils.getInt(cursor, "wiFiScanCount"));//wiFiScanCount
        obj.setServiceState(Utils.getInt(cursor, "serviceState"));//serviceState
        // The V2 LTE readings live in columns 92 to 94; endLteRsrpV2 and endLteRsrqV2 further down
        // are separate columns.
        obj.setLteRsrpV2(Utils.getInt(cursor, "lteRsrpV2"));//lteRsrpV2
        obj.setLteRsrqV2(Utils.getInt(cursor, "lteRsrqV2"));//lteRsrqV2
        obj.setLteRssnrV2(Utils.getInt(cursor, "lteRssnrV2"));//lteRssnrV2
        // oldSessionID is read as text with the same NULL check as sessionID.
        int oldSessionID = cursor.getColumnIndex("oldSessionID");
        obj.setOldSessionID((cursor.isNull(oldSessionID)) ? null : cursor.getString(oldSessionID));
        // dozeMode and powerSaveMode are the start values; endDozeMode and endPowerSaveMode
        // further down are stored alongside them.
        obj.setDozeMode(Utils.getInt(cursor, "dozeMode"));//dozeMode
        obj.setAirplaneMode(Utils.getInt(cursor, "airplaneMode"));//airplaneMode
        obj.setPowerSaveMode(Utils.getInt(cursor, "powerSaveMode"));//powerSaveMode
        int securityPatch = cursor.getColumnIndex("securityPatch");
        obj.setSecurityPatch((cursor.isNull(securityPatch)) ? null : cursor.getString(securityPatch));
        int sameLoggingKey = cursor.getColumnIndex("sameLoggingKey");
        obj.setSameLoggingKey((cursor.isNull(sameLoggingKey)) ? null : cursor.getString(sameLoggingKey));
        // The three test timestamps are text columns 101 to 103 and each goes through
        // CommonUtils.parseDate on its own, so a NULL in one does not affect the others.
        int startTestAt = cursor.getColumnIndex("startTestAt");
        obj.setStartTestAt(CommonUtils.parseDate((cursor.isNull(startTestAt)) ? null : cursor.getString(startTestAt)));//startTestAt
        int midTestAt = cursor.getColumnIndex("midTestAt");
        obj.setMidTestAt(CommonUtils.parseDate((cursor.isNull(midTestAt)) ? null : cursor.getString(midTestAt)));//midTestAt
        int endTestAt = cursor.getColumnIndex("endTestAt");
        obj.setEndTestAt(CommonUtils.parseDate((cursor.isNull(endTestAt)) ? null : cursor.getString(endTestAt)));//endTestAt
        // latencyRunTime and connectionRunTime are read with getLong, while speedRunTime below is
        // read as a double.
        obj.setLatencyRunTime(Utils.getLong(cursor, "latencyRunTime"));//latencyRunTime
        obj.setDataSaverMode(Utils.getInt(cursor, "dataSaverMode"));//dataSaverMode
        obj.setMockLocationFlag(Utils.getInt(cursor, "mockLocationFlag"));//mockLocationFlag
        obj.setMobileDataOffFlag(Utils.getInt(cursor, "mobileDataOffFlag"));//mobileDataOffFlag
        obj.setConnectionRunTime(Utils.getLong(cursor, "connectionRunTime"));//connectionRunTime
        // Country code is read before language code here, and fillContentValues puts them in the
        // same swapped order; both access the columns by name, so the order has no effect on which
        // value lands where.
        int localeCountryCode = cursor.getColumnIndex("localeCountryCode");
        obj.setLocaleCountryCode((cursor.isNull(localeCountryCode)) ? null : cursor.getString(localeCountryCode));
        int localeLangCode = cursor.getColumnIndex("localeLangCode");
        obj.setLocaleLangCode((cursor.isNull(localeLangCode)) ? null : cursor.getString(localeLangCode));
        int localeCurrencyCode = cursor.getColumnIndex("localeCurrencyCode");
        obj.setLocaleCurrencyCode((cursor.isNull(localeCurrencyCode)) ? null : cursor.getString(localeCurrencyCode));
        // fixedSessionID is a third session identifier, read as text like the other two.
        int fixedSessionID = cursor.getColumnIndex("fixedSessionID");
        obj.setFixedSessionID((cursor.isNull(fixedSessionID)) ? null : cursor.getString(fixedSessionID));
        // arfcn is an integer column at index 113.
        obj.setArfcn(Utils.getInt(cursor, "arfcn"));//arfcn
        obj.setEndLteRsrpV2(Utils.getInt(cursor, "endLteRsrpV2"));//endLteRsrpV2
        obj.setEndLteRsrqV2(Utils.getInt(cursor, "endLteRsrqV2"));//endLteRsrqV2
        // errorInfo is a free-text column separate from the text errorCode above.
        int errorInfo = cursor.getColumnIndex("errorInfo");
        obj.setErrorInfo((cursor.isNull(errorInfo)) ? null : cursor.getString(errorInfo));
        int networkIsoCc = cursor.getColumnIndex("networkIsoCc");
        obj.setNetworkIsoCc((cursor.isNull(networkIsoCc)) ? null : cursor.getString(networkIsoCc));
        int simIsoCc = cursor.getColumnIndex("simIsoCc");
        obj.setSimIsoCc((cursor.isNull(simIsoCc)) ? null : cursor.getString(simIsoCc));
        int networkApn = cursor.getColumnIndex("networkApn");
        obj.setNetworkApn((cursor.isNull(networkApn)) ? null : cursor.getString(networkApn));
        // pingResult is an integer and pingRtt is read with getLong; pingRttNanoTime further down
        // is a separate long column.
        obj.setPingResult(Utils.getInt(cursor, "pingResult"));//pingResult
        obj.setPingRtt(Utils.getLong(cursor, "pingRtt"));//pingRtt
        obj.setEndDozeMode(Utils.getInt(cursor, "endDozeMode"));//endDozeMode
        obj.setEndPowerSaveMode(Utils.getInt(cursor, "endPowerSaveMode"));//endPowerSaveMode
        // advertID is text with the usual NULL check.
        int advertID = cursor.getColumnIndex("advertID");
        obj.setAdvertID((cursor.isNull(advertID)) ? null : cursor.getString(advertID));
        obj.setBatteryLevel(Utils.getInt(cursor, "batteryLevel"));//batteryLevel
        int endEcgi = cursor.getColumnIndex("endEcgi");
        obj.setEndEcgi((cursor.isNull(endEcgi)) ? null : cursor.getString(endEcgi));
        int registedCellType = cursor.getColumnIndex("registedCellType");
        obj.setRegistedCellType((cursor.isNull(registedCellType)) ? null : cursor.getString(registedCellType));
        // Voice and data radio network types are two separate integer columns, 128 and 129.
        obj.setVoiceRadioNetworkType(Utils.getInt(cursor, "voiceRadioNetworkType"));//voiceRadioNetworkType
        obj.setDataRadioNetworkType(Utils.getInt(cursor, "dataRadioNetworkType"));//dataRadioNetworkType
        obj.setNetworkMode(Utils.getInt(cursor, "networkMode"));//networkMode
        // activityDate goes through the same text-to-date path as createAt.
        int activityDate = cursor.getColumnIndex("activityDate");
        obj.setActivityDate(CommonUtils.parseDate((cursor.isNull(activityDate)) ? null : cursor.getString(activityDate)));//activityDate
        obj.setActivityType(Utils.getInt(cursor, "activityType"));//activityType
        obj.setActivityConfidence(Utils.getInt(cursor, "activityConfidence"));//activityConfidence
        obj.setWhiteListMode(Utils.getInt(cursor, "whiteListMode"));//whiteListMode
        // The speed-test group starts here: start and end times are text, the measured values are
        // doubles, and size and time are read as longs.
        int speedStartAt = cursor.getColumnIndex("speedStartAt");
        obj.setSpeedStartAt(CommonUtils.parseDate((cursor.isNull(speedStartAt)) ? null : cursor.getString(speedStartAt)));//speedStartAt
        obj.setSpeedValue(Utils.getDouble(cursor, "speedValue"));//speedValue
        obj.setSpeedSize(Utils.getLong(cursor, "speedSize"));//speedSize
        obj.setSpeedStatus(Utils.getInt(cursor, "speedStatus"));//speedStatus
        // speedTime is read with getLong while speedStatus and speedParameterKey around it are
        // read as ints.
        obj.setSpeedTime(Utils.getLong(cursor, "speedTime"));//speedTime
        obj.setSpeedParameterKey(Utils.getInt(cursor, "speedParameterKey"));//speedParameterKey
        int speedErrorCode = cursor.getColumnIndex("speedErrorCode");
        obj.setSpeedErrorCode((cursor.isNull(speedErrorCode)) ? null : cursor.getString(speedErrorCode));
        int speedEndAt = cursor.getColumnIndex("speedEndAt");
        obj.setSpeedEndAt(CommonUtils.parseDate((cursor.isNull(speedEndAt)) ? null : cursor.getString(speedEndAt)));//speedEndAt
        obj.setSpeedJitter(Utils.getDouble(cursor, "speedJitter"));//speedJitter
        obj.setSpeedRtt(Utils.getDouble(cursor, "speedRtt"));//speedRtt
        obj.setSpeedPacketLossRate(Utils.getDouble(cursor, "speedPacketLossRate"));//speedPacketLossRate
        // speedRunTime is a double column, unlike latencyRunTime and connectionRunTime, which are
        // integer columns read as longs.
        obj.setSpeedRunTime(Utils.getDouble(cursor, "speedRunTime"));//speedRunTime
        int speedApiVer = cursor.getColumnIndex("speedApiVer");
        obj.setSpeedApiVer((cursor.isNull(speedApiVer)) ? null : cursor.getString(speedApiVer));
        // speedPhase, bearingAccuracy, speedAccuracy, pressureValue and gpsAverageSnr are read
        // with Utils.getFloat, while createTableSql declares their columns double.
        obj.setSpeedPhase(Utils.getFloat(cursor, "speedPhase"));//speedPhase
        obj.setLocationStatus(Utils.getInt(cursor, "locationStatus"));//locationStatus
        obj.setBearingAccuracy(Utils.getFloat(cursor, "bearingAccuracy"));//bearingAccuracy
        obj.setSpeedAccuracy(Utils.getFloat(cursor, "speedAccuracy"));//speedAccuracy
        // verticalAccuracy is columns[16], between accuracy and altitude in the table, yet it is
        // read far down the list; reading by name makes the position irrelevant.
        obj.setVerticalAccuracy(Utils.getDouble(cursor, "verticalAccuracy"));//verticalAccuracy
        // The four byte counters are read with getLong; the table declares them integer.
        obj.setMobileDownBytes(Utils.getLong(cursor, "mobileDownBytes"));//mobileDownBytes
        obj.setMobileUpBytes(Utils.getLong(cursor, "mobileUpBytes"));//mobileUpBytes
        obj.setWifiDownBytes(Utils.getLong(cursor, "wifiDownBytes"));//wifiDownBytes
        obj.setWifiUpBytes(Utils.getLong(cursor, "wifiUpBytes"));//wifiUpBytes
        // imei is the last column that createTableSql and fillContentValues reach by array index
        // (156).
        int imei = cursor.getColumnIndex("imei");
        obj.setImei((cursor.isNull(imei)) ? null : cursor.getString(imei));
        // From here on createTableSql and fillContentValues take the names from the enums, while
        // this method uses plain string literals, so a rename must change both the enum string and
        // the literal here.
        obj.setPressureAccuracy(Utils.getInt(cursor, "pressureAccuracy"));//pressureAccuracy
        obj.setPressureValue(Utils.getFloat(cursor, "pressureValue"));//pressureValue
        int pressureDateAt = cursor.getColumnIndex("pressureDateAt");
        obj.setPressureDateAt(CommonUtils.parseDate((cursor.isNull(pressureDateAt)) ? null : cursor.getString(pressureDateAt)));//pressureDateAt
        int optInVersion = cursor.getColumnIndex("optInVersion");
        obj.setOptInVersion((cursor.isNull(optInVersion)) ? null : cursor.getString(optInVersion));
        obj.setUsingCaFlag(Utils.getInt(cursor, "usingCaFlag"));//usingCaFlag
	 // pingRttNanoTime is stored as an integer column and read as a long.
	 obj.setPingRttNanoTime(Utils.getLong(cursor, "pingRttNanoTime"));//pingRttNanoTime
        int externalID = cursor.getColumnIndex("externalID");
        obj.setExternalID((cursor.isNull(externalID)) ? null : cursor.getString(externalID));
        // batteryPluggedType and batteryChargeType are two integer columns.
        obj.setBatteryPluggedType(Utils.getInt(cursor, "batteryPluggedType"));// batteryPluggedType
        obj.setBatteryChargeType(Utils.getInt(cursor, "batteryChargeType"));// batteryChargeType
        // userID and locationSessionID are text columns read with the usual NULL check.
        int userID = cursor.getColumnIndex("userID");
        obj.setUserID((cursor.isNull(userID)) ? null : cursor.getString(userID));
        int locationSessionID = cursor.getColumnIndex("locationSessionID");
        obj.setLocationSessionID((cursor.isNull(locationSessionID)) ? null : cursor.getString(locationSessionID));
        // cellBandwidths is one text column, so any list it holds is kept as a single string.
        int cellBandwidths = cursor.getColumnIndex("cellBandwidths");
        obj.setCellBandwidths((cursor.isNull(cellBandwidths)) ? null : cursor.getString(cellBandwidths));
        // duplexMode and channelNumber are integer columns.
        obj.setDuplexMode(Utils.getInt(cursor, "duplexMode"));//duplexMode
        obj.setChannelNumber(Utils.getInt(cursor, "channelNumber"));//channelNumber
        obj.setCellConnectionStatus(Utils.getInt(cursor, "cellConnectionStatus"));// cellConnectionStatus
        obj.setInactiveStatus(Utils.getInt(cursor, "inactiveStatus"));// inactiveStatus
        obj.setStandbyBucketType(Utils.getInt(cursor, "standbyBucketType"));// standbyBucketType
        // gpsAverageSnr is read as a float from a double column.
        obj.setGpsAverageSnr(Utils.getFloat(cursor, "gpsAverageSnr"));// gpsAverageSnr
        // The NR group: each literal here must equal the columnsV25 string, and for the three flag
        // fields that string ends in "Flag" even though the enum constant names do not.
        obj.setNrState(Utils.getInt(cursor, "nrState"));// nrState
        obj.setFrequencyRange(Utils.getInt(cursor, "frequencyRange"));// frequencyRange
        obj.setCsiRsrp(Utils.getInt(cursor, "csiRsrp"));// csiRsrp
        obj.setCsiRsrq(Utils.getInt(cursor, "csiRsrq"));// csiRsrq
        obj.setCsiSinr(Utils.getInt(cursor, "csiSinr"));// csiSinr
        obj.setSsRsrp(Utils.getInt(cursor, "ssRsrp"));// ssRsrp
        obj.setSsRsrq(Utils.getInt(cursor, "ssRsrq"));// ssRsrq
        obj.setSsSinr(Utils.getInt(cursor, "ssSinr"));// ssSinr
        obj.setNrLevel(Utils.getInt(cursor, "nrLevel"));// nrLevel
        // nrCi is the only NR value read with getLong; the rest of the group uses getInt.
        obj.setNrCi(Utils.getLong(cursor, "nrCi"));//nrCi
        obj.setNrPci(Utils.getInt(cursor, "nrPci"));// nrPci
        obj.setNrTac(Utils.getInt(cursor, "nrTac"));// nrTac
        // These three flag columns are named nrAllocatedFlag, endcAvailableFlag and
        // dcnrRestrictedFlag in the table, matching these literals.
        obj.setNrAllocatedFlag(Utils.getInt(cursor, "nrAllocatedFlag"));// nrAllocatedFlag
        obj.setEndcAvailableFlag(Utils.getInt(cursor, "endcAvailableFlag"));// endcAvailableFlag
        obj.setDcnrRestrictedFlag(Utils.getInt(cursor, "dcnrRestrictedFlag"));// dcnrRestrictedFlag
        // The object is returned fully set from this one row; the cursor stays where it was, so
        // the caller moves it before reading the next row.
        return obj;
    }

    /**
     * Only returns the CREATE TABLE text and runs nothing, so the caller executes it. tableName is
     * placed as is between "create table " and the opening parenthesis, so it must already be a
     * valid SQLite table name.
     */
    public static final String createTableSql(String tableName) {
        // Declared types follow SQLite affinity rules: integer and smallint both give INTEGER
        // affinity, double gives REAL, and text gives TEXT. Date fields are declared text because
        // fillContentValues writes them as formatted strings. The table's column order is the
        // order of these appends, not the order of the enum constants.
        StringBuilder builder = new StringBuilder();
        // id is declared INTEGER PRIMARY KEY, so SQLite uses it as the rowid. AUTOINCREMENT keeps
        // ids from being reused after deletes, and ON CONFLICT REPLACE makes an insert whose id
        // already exists delete the old row and store the new one instead of failing.
        builder.append("create table ")
                .append(tableName)
                .append("(")
                .append(columns[0])
                .append(" integer primary key on conflict replace autoincrement,")
                .append(columns[1])
                .append(" integer,")
                .append(columns[2])
                .append(" integer,")
                .append(columns[3])
                .append(" text,")
                .append(columns[4])
                .append(" text,")
                .append(columns[5])
                .append(" text,")
                .append(columns[6])
                .append(" text,")
                .append(columns[7])
                .append(" text,")
                // columns[14] is double precision floating
                // columns[18] is Timestamp
                .append(columns[8])
                .append(" integer,")
                .append(columns[9])
                .append(" integer,")
                .append(columns[10])
                .append(" text,")
                .append(columns[11])
                .append(" double,")
                .append(columns[12])
                .append(" double,")
                .append(columns[13])
                .append(" double,").append(columns[14])
                .append(" double,")
                .append(columns[15])
                .append(" double,")
                .append(columns[16])
                .append(" double,").append(columns[17])
                .append(" double,")
                .append(columns[18])
                .append(" text,")// updateAt
                .append(columns[19])
                .append(" integer,")// latencyTime
                .append(columns[20])
                .append(" text,")// latencyUrl
                .append(columns[21])
                .append(" text,")// latencyClassName
                .append(columns[22])
                .append(" integer,")// dataState
                .append(columns[23])
                .append(" integer,")// callState
                .append(columns[24])
                .append(" integer,")// screenState
                .append(columns[25])
                .append(" text,")// errorCode
                .append(columns[26])
                .append(" integer,")// baseStationID
                .append(columns[27])
                .append(" integer,")// baseStationLatitude
                .append(columns[28])
                .append(" integer,")// baseStationLongitude
                .append(columns[29])
                .append(" integer,")// networkID
                .append(columns[30])
                .append(" integer,")// cid
                .append(columns[31])
                .append(" integer,")// lac
                .append(columns[32])
                .append(" integer,")// psc
                .append(columns[33])
                .append(" integer,")// radioNetworkType
                .append(columns[34])
                .append(" integer,")// radioPhoneType
                .append(columns[35])
                .append(" integer,")// pictBar
                .append(columns[36])
                .append(" integer,")// rscp
                .append(columns[37])
                .append(" integer,")// rssi
                .append(columns[38])
                .append(" integer,")// ecio
                .append(columns[39])
                .append(" integer,")// evdoRssi
                .append(columns[40])
                .append(" integer,")// evdoEcio
                .append(columns[41])
                .append(" integer,")// cdmaRssi
                .append(columns[42])
                .append(" integer,")// cdmaEcio
                .append(columns[43])
                .append(" integer,")// lteSignalStrength
                .append(columns[44])
                .append(" integer,")// lteRsrp
                .append(columns[45])
                .append(" integer,")// lteRsrq
                .append(columns[46])
                .append(" integer,")// lteRssnr
                .append(columns[47])
                .append(" integer,")// lteCqi
                .append(columns[48])
                .append(" integer,")// signalStrength
                .append(columns[49])
                .append(" integer,")// ber
                .append(columns[50])
                .append(" integer,")// snr
                .append(columns[51])
                .append(" integer,")// gsm
                .append(columns[52])
                .append(" smallint,")// isSend
                .append(columns[53])
                .append(" text,")// sessionID
                .append(columns[54])
                .append(" integer,")// satelliteCount
                .append(columns[55])
                .append(" text,")// gpsType
                .append(columns[56])
                .append(" integer,")// roaming
                .append(columns[57])
                .append(" text,")// timeZone
                .append(columns[58])
                .append(" integer,")// timeZoneOffset
                .append(columns[59])
                .append(" text,")// moduleVersion
                .append(columns[60])
                .append(" integer,")// endRadioNetworkType
                .append(columns[61])
                .append(" text,")// simPlmn
                .append(columns[62])
                .append(" text,")// simCarrier
                .append(columns[63])
                .append(" integer,")// cdmaSystemID
                .append(columns[64])
                .append(" integer,")// cdmaSystemIDLv17
                .append(columns[65])
                .append(" integer,")// responseCode
                .append(columns[66])
                .append(" integer,")// simState
                .append(columns[67])
                .append(" text,")// cellType
                .append(columns[68])
                .append(" integer,")// enbID
                .append(columns[69])
                .append(" integer,")// rncID
                .append(columns[70])
                .append(" integer,")// cellID
                .append(columns[71])
                .append(" text,")// ecgi
                .append(columns[72])
                .append(" text,")// cgi
                .append(columns[73])
                .append(" text,")// createID
                .append(columns[74])
                .append(" text,")// firmwareNo
                .append(columns[75])
                .append(" integer,")// lteTac
                .append(columns[76])
                .append(" integer,")// lteCi
                .append(columns[77])
                .append(" integer,")// lteRssi
                .append(columns[78])
                .append(" integer,")// ltePci
                .append(columns[79])
                .append(" integer,")// ecno
                .append(columns[80])
                .append(" integer,")// evdoSnr
                .append(columns[81])
                .append(" integer,")// signalStrengthDbm
                .append(columns[82])
                .append(" integer,")// asuLevel
                .append(columns[83])
                .append(" integer,")// signalStrengthLevel
                .append(columns[84])
                .append(" integer,")// cdmaDbm
                .append(columns[85])
                .append(" integer,")// cdmaLevel
                .append(columns[86])
                .append(" integer,")// evdoLevel
                .append(columns[87])
                .append(" integer,")// evdoDbm
                .append(columns[88])
                .append(" integer,")// wiFiRssi
                .append(columns[89])
                .append(" integer,")// wiFiSpeed
                .append(columns[90])
                .append(" integer,")// wiFiScanCount
                .append(columns[91])
                .append(" integer,")// serviceState
                .append(columns[92])
                .append(" integer,")// lteRsrpV2
                .append(columns[93])
                .append(" integer,")// lteRsrqV2
                .append(columns[94])
                .append(" integer,")// lteRssnrV2
                .append(columns[95])
                .append(" text,")// oldSessionID
                .append(columns[96])
                .append(" integer,")// dozeMode
                .append(columns[97])
                .append(" integer,")// airplaneMode
                .append(columns[98])
                .append(" integer,")// powerSaveMode
                .append(columns[99])
                .append(" text,")// securityPatch
                .append(columns[100])
                .append(" text,")// sameLoggingKey
                .append(columns[101])
                .append(" text,")// startTestAt
                .append(columns[102])
                .append(" text,")// midTestAt
                .append(columns[103])
                .append(" text,")// endTestAt
                .append(columns[104])
                .append(" integer,")// latencyRunTime
                .append(columns[105])
                .append(" integer,")// dataSaverMode
                .append(columns[106])
                .append(" integer,")// mockLocationFlag
                .append(columns[107])
                .append(" integer,")// mobileDataOffFlag
                .append(columns[108])
                .append(" integer,")// connectionRunTime
                .append(columns[109])
                .append(" text,")// localeLangCode
                .append(columns[110])
                .append(" text,")// localeCountryCode
                .append(columns[111])
                .append(" text,")// localeCurrencyCode
                .append(columns[112])
                .append(" text,")// fixedSessionID
                .append(columns[113])
                .append(" integer,")// arfcn
                .append(columns[114])
                .append(" integer,")// endLteRsrpV2
                .append(columns[115])
                .append(" integer,")// endLteRsrqV2
                .append(columns[116])
                .append(" text,")// errorInfo
                .append(columns[117])
                .append(" text,")// networkIsoCc
                .append(columns[118])
                .append(" text,")// simIsoCc
                .append(columns[119])
                .append(" text,")// networkApn
                .append(columns[120])
                .append(" integer,")// pingResult
                .append(columns[121])
                .append(" integer,")// pingRtt
                .append(columns[122])
                .append(" integer,")// endDozeMode
                .append(columns[123])
                .append(" integer,")// endPowerSaveMode
                .append(columns[124])
                .append(" text,")// advertID
                .append(columns[125])
                .append(" integer,")// batteryLevel
                .append(columns[126])
                .append(" text,")// endEcgi
                .append(columns[127])
                .append(" text,")// registedCellType
                .append(columns[128])
                .append(" integer,")// voiceRadioNetworkType
                .append(columns[129])
                .append(" integer,")// dataRadioNetworkType
                .append(columns[130])
                .append(" text,")// activityDate
                .append(columns[131]) //  activityType
                .append(" integer,")
                .append(columns[132])
                .append(" integer,")// activityConfidence
                .append(columns[133])
                .append(" integer,")// networkMode
                .append(columns[134])
                .append(" integer,")// whiteListMode
                .append(columns[135])
                .append(" text,")// speedStartAt
                .append(columns[136])
                .append(" double,")// speedValue
                .append(columns[137])
                .append(" integer,")// speedSize
                .append(columns[138])
                .append(" integer,")// speedStatus
                .append(columns[139])
                .append(" integer,")// speedTime
                .append(columns[140])
                .append(" integer,")// speedParameterKey
                .append(columns[141])
                .append(" text,")// speedErrorCode
                .append(columns[142])
                .append(" text,")// speedEndAt
                .append(columns[143])
                .append(" double,")// speedJitter
                .append(columns[144])
                .append(" double,")// speedRtt
                .append(columns[145])
                .append(" double,")// speedPacketLossRate
                .append(columns[146])
                .append(" double,")// speedRunTime
                .append(columns[147])
                .append(" text,")// speedApiVer
                .append(columns[148])
                .append(" double,")// speedPhase
                .append(columns[149])
                .append(" integer,")//  locationStatus
                .append(columns[150])
                .append(" double,")// bearingAccuracy
                .append(columns[151])
                .append(" double,")// speedAccuracy
                .append(columns[152])
                .append(" integer,") // mobileDownBytes
                .append(columns[153]) // mobileUpBytes
                .append(" integer,")
                .append(columns[154]) // wifiDownBytes
                .append(" integer,")
                .append(columns[155]) // wifiUpBytes
                .append(" integer,")
                .append(columns[156]) // imei
                .append(" text,")
                .append(columnsV13.pressureValue.toString()) //pressureValue
                .append(" double,")
                .append(columnsV13.pressureAccuracy.toString()) //pressureAccuracy
                .append(" integer,")
                .append(columnsV13.pressureDateAt.toString()) //pressureDateAt
                .append(" text,")
                .append(columnsV13.optInVersion.toString())     //optInVersion
                .append(" text,")
                .append(columnsV14.usingCaFlag.toString())           //usingCaFlag
                .append(" integer, ")
                .append(columnsV15.pingRttNanoTime.toString()) //pingRttNanoTime
                .append(" integer, ")
                .append(columnsV16.externalID.toString()) //externalID
                .append(" text, ")                    //externalID
                .append(columnsV17.batteryPluggedType.toString()) // batteryPluggedType
                .append(" integer, ")
                .append(columnsV17.batteryChargeType.toString()) // batteryChargeType
                .append(" integer, ")
                .append(columnsV19.userID.toString()) // userID
                .append(" text, ")
                .append(columnsV19.locationSessionID.toString()) // locationSessionID
                .append(" text, ")
                .append(columnsV21.cellBandwidths.toString()) // cellBandwidths
                .append(" text, ") // cellBandwidths
                .append(columnsV21.duplexMode.toString()) // duplexMode
                .append(" integer, ")
                .append(columnsV21.channelNumber.toString()) // channelNumber
                .append(" integer, ") // channelNumber
                .append(columnsV21.cellConnectionStatus.toString()) // cellConnectionStatus
                .append(" integer, ")
                .append(columnsV21.standbyBucketType.toString()) // standbyBucketType
                .append(" integer, ")
                .append(columnsV21.inactiveStatus.toString()) // inactiveStatus
                .append(" integer, ")
                .append(columnsV21.gpsAverageSnr.toString()) // gpsAverageSnr
                .append("  double,")
                .append(columnsV25.nrState.toString()).append(" integer, ").append(columnsV25.frequencyRange.toString()).append(" integer, ").append(columnsV25.csiRsrp.toString()).append(" integer, ")
                .append(columnsV25.csiRsrq.toString()).append(" integer, ").append(columnsV25.csiSinr.toString()).append(" integer, ").append(columnsV25.ssRsrp.toString()).append(" integer, ")
                .append(columnsV25.ssRsrq.toString()).append(" integer, ").append(columnsV25.ssSinr.toString()).append(" integer, ").append(columnsV25.nrLevel.toString()).append(" integer, ")
                .append(columnsV25.nrCi.toString()).append(" integer, ").append(columnsV25.nrPci.toString()).append(" integer, ").append(columnsV25.nrTac.toString()).append(" integer, ")
                .append(columnsV25.nrAllocated.toString()).append(" integer, ").append(columnsV25.endcAvailable.toString()).append(" integer, ").append(columnsV25.dcnrRestricted.toString())
                .append(" integer )");
        // The returned text ends with the closing parenthesis and no semicolon. A column added
        // here appears only in tables created from the changed text; a table that lacks a column
        // makes getColumnIndex in readActionLog return -1 for that name.
        return builder.toString();
    }

    /**
     * Puts every mapped field into values under its column name. ContentValues is keyed by name,
     * so the order of the puts does not matter and a key already present is overwritten. Nothing
     * in values is cleared first, so keys left from an earlier use stay.
     */
    public void fillContentValues(ContentValues values, ActionLog obj) {
        // The id is put as well; with the ON CONFLICT REPLACE key from createTableSql, inserting
        // with an id that already exists replaces that row rather than adding a new one.
        values.put(columns[0], obj.getId());
        values.put(columns[1], obj.getActionType());
        values.put(columns[2], obj.getLogType());
        values.put(columns[3], obj.getApplicationVersion());
        values.put(columns[4], obj.getDeviceType());
        values.put(columns[5], obj.getOsVersion());
        values.put(columns[6], obj.getCarrier());
        values.put(columns[7], obj.getPlmn());
        values.put(columns[8], obj.getNetworkType());
        values.put(columns[9], obj.getEndNetworkType());
        // Dates become text through CommonUtils.formatDate so they fit the text columns;
        // readActionLog reverses this with parseDate.
        values.put(columns[10], CommonUtils.formatDate(obj.getCreateAt()));
        values.put(columns[11], obj.getCurrentLatitude());
        values.put(columns[12], obj.getCurrentLongitude());
        values.put(columns[13], obj.getCourse());
        values.put(columns[14], obj.getSpeed());
        values.put(columns[15], obj.getAccuracy());
        // Index 16 (verticalAccuracy) is skipped here and put further down; only the key decides
        // where it is stored.
        values.put(columns[17], obj.getAltitude());
        values.put(columns[18], CommonUtils.formatDate(obj.getUpdateAt()));
        values.put(columns[19], obj.getLatencyTime());
        values.put(columns[20], obj.getLatencyUrl());
        values.put(columns[21], obj.getLatencyClassName());
        values.put(columns[22], obj.getDataState());
        values.put(columns[23], obj.getCallState());
        values.put(columns[24], obj.getScreenState());
        values.put(columns[25], obj.getErrorCode());
        values.put(columns[26], obj.getBaseStationID());
        values.put(columns[27], obj.getBaseStationLatitude());
        values.put(columns[28], obj.getBaseStationLongitude());
        values.put(columns[29], obj.getNetworkID());
        values.put(columns[30], obj.getCid());
        values.put(columns[31], obj.getLac());
        values.put(columns[32], obj.getPsc());
        values.put(columns[33], obj.getRadioNetworkType());
        values.put(columns[34], obj.getRadioPhoneType());
        values.put(columns[35], obj.getPictBar());
        values.put(columns[36], obj.getRscp());
        values.put(columns[37], obj.getRssi());
        values.put(columns[38], obj.getEcio());
        values.put(columns[39], obj.getEvdoRssi());
        values.put(columns[40], obj.getEvdoEcio());
        values.put(columns[41], obj.getCdmaRssi());
        values.put(columns[42], obj.getCdmaEcio());
        values.put(columns[43], obj.getLteSignalStrength());
        values.put(columns[44], obj.getLteRsrp());
        values.put(columns[45], obj.getLteRsrq());
        values.put(columns[46], obj.getLteRssnr());
        values.put(columns[47], obj.getLteCqi());
        values.put(columns[48], obj.getSignalStrength());
        values.put(columns[49], obj.getBer());
        values.put(columns[50], obj.getSnr());
        values.put(columns[51], obj.getGsm());
        // Turns the Boolean into 1 or 0 for the smallint column: null gives 0, true gives 1, false
        // gives 0. Because null and false both become 0, a null flag reads back as false.
        int tmpSend;
        if (obj.isSend() == null) tmpSend = 0;
        else tmpSend = (obj.isSend() ? 1 : 0);
        values.put(columns[52], tmpSend);
        values.put(columns[53], obj.getSessionID());
        values.put(columns[54], obj.getSatelliteCount());
        values.put(columns[55], obj.getGpsType());
        values.put(columns[56], obj.getRoaming());
        values.put(columns[57], obj.getTimeZone());
        values.put(columns[58], obj.getTimeZoneOffset());
        values.put(columns[59], obj.getModuleVersion());
        values.put(columns[60], obj.getEndRadioNetworkType());
        values.put(columns[61], obj.getSimPlmn());
        values.put(columns[62], obj.getSimCarrier());
        values.put(columns[63], obj.getCdmaSystemID());
        values.put(columns[64], obj.getCdmaSystemIDLv17());
        values.put(columns[65], obj.getResponseCode());
        values.put(columns[66], obj.getSimState());
        values.put(columns[67], obj.getCellType());
        values.put(columns[68], obj.getEnbID());
        values.put(columns[69], obj.getRncID());
        values.put(columns[70], obj.getCellID());
        values.put(columns[71], obj.getEcgi());
        values.put(columns[72], obj.getCgi());
        values.put(columns[73], obj.getCreateID());
        values.put(columns[74], obj.getFirmwareNo());
        values.put(columns[75], obj.getLteTac());
        values.put(columns[76], obj.getLteCi());
        values.put(columns[77], obj.getLteRssi());
        values.put(columns[78], obj.getLtePci());
        values.put(columns[79], obj.getEcno());
        values.put(columns[80], obj.getEvdoSnr());
        values.put(columns[81], obj.getSignalStrengthDbm());
        values.put(columns[82], obj.getAsuLevel());
        values.put(columns[83], obj.getSignalStrengthLevel());
        values.put(columns[84], obj.getCdmaDbm());
        values.put(columns[85], obj.getCdmaLevel());
        values.put(columns[86], obj.getEvdoLevel());
        values.put(columns[87], obj.getEvdoDbm());
        values.put(columns[88], obj.getWiFiRssi());
        values.put(columns[89], obj.getWiFiSpeed());
        values.put(columns[90], obj.getWiFiScanCount());
        values.put(columns[91], obj.getServiceState());
        values.put(columns[92], obj.getLteRsrpV2());
        values.put(columns[93], obj.getLteRsrqV2());
        values.put(columns[94], obj.getLteRssnrV2());
        values.put(columns[95], obj.getOldSessionID());
        values.put(columns[96], obj.getDozeMode());
        values.put(columns[97], obj.getAirplaneMode());
        values.put(columns[98], obj.getPowerSaveMode());
        values.put(columns[99], obj.getSecurityPatch());
        values.put(columns[100], obj.getSameLoggingKey());
        // The three test timestamps are formatted separately, so each stored string depends only
        // on its own field.
        values.put(columns[101], CommonUtils.formatDate(obj.getStartTestAt()));
        values.put(columns[102], CommonUtils.formatDate(obj.getMidTestAt()));
        values.put(columns[103], CommonUtils.formatDate(obj.getEndTestAt()));
        values.put(columns[104], obj.getLatencyRunTime());
        values.put(columns[105], obj.getDataSaverMode());
        values.put(columns[106], obj.getMockLocationFlag());
        values.put(columns[107], obj.getMobileDataOffFlag());
        values.put(columns[108], obj.getConnectionRunTime());
        // Country code is put before language code, the same swapped order readActionLog uses; the
        // keys, not the order, decide the columns.
        values.put(columns[110], obj.getLocaleCountryCode());
        values.put(columns[109], obj.getLocaleLangCode());
        values.put(columns[111], obj.getLocaleCurrencyCode());
        values.put(columns[112], obj.getFixedSessionID());
        values.put(columns[113], obj.getArfcn());
        values.put(columns[114], obj.getEndLteRsrpV2());
        values.put(columns[115], obj.getEndLteRsrqV2());
        values.put(columns[116], obj.getErrorInfo());
        values.put(columns[117], obj.getNetworkIsoCc());
        values.put(columns[118], obj.getSimIsoCc());
        values.put(columns[119], obj.getNetworkApn());
        values.put(columns[120], obj.getPingResult());
        // pingRtt goes into an integer column here, and pingRttNanoTime further down goes into its
        // own column.
        values.put(columns[121], obj.getPingRtt());
        values.put(columns[122], obj.getEndDozeMode());
        values.put(columns[123], obj.getEndPowerSaveMode());
        values.put(columns[124], obj.getAdvertID());
        values.put(columns[125], obj.getBatteryLevel());
        values.put(columns[126], obj.getEndEcgi());
        values.put(columns[127], obj.getRegistedCellType());
        values.put(columns[128], obj.getVoiceRadioNetworkType());
        values.put(columns[129], obj.getDataRadioNetworkType());
        // activityDate is stored as formatted text like the other dates.
        values.put(columns[130], CommonUtils.formatDate(obj.getActivityDate()));
        values.put(columns[131], obj.getActivityType());
        values.put(columns[132], obj.getActivityConfidence());
        values.put(columns[133], obj.getNetworkMode());
        values.put(columns[134], obj.getWhiteListMode());
        values.put(columns[135], CommonUtils.formatDate(obj.getSpeedStartAt()));
        values.put(columns[136], obj.getSpeedValue());
        values.put(columns[137], obj.getSpeedSize());
        values.put(columns[138], obj.getSpeedStatus());
        values.put(columns[139], obj.getSpeedTime());
        values.put(columns[140], obj.getSpeedParameterKey());
        values.put(columns[141], obj.getSpeedErrorCode());
        values.put(columns[142], CommonUtils.formatDate(obj.getSpeedEndAt()));
        values.put(columns[143], obj.getSpeedJitter());
        values.put(columns[144], obj.getSpeedRtt());
        values.put(columns[145], obj.getSpeedPacketLossRate());
        values.put(columns[146], obj.getSpeedRunTime());
        values.put(columns[147], obj.getSpeedApiVer());
        values.put(columns[148], obj.getSpeedPhase());
        values.put(columns[149], obj.getLocationStatus());
        // verticalAccuracy, columns[16], is put here after the speed fields instead of beside
        // accuracy and altitude.
        values.put(columns[16], obj.getVerticalAccuracy());
        values.put(columns[150], obj.getBearingAccuracy());
        values.put(columns[151], obj.getSpeedAccuracy());
        values.put(columns[152], obj.getMobileDownBytes());
        values.put(columns[153], obj.getMobileUpBytes());
        values.put(columns[154], obj.getWifiDownBytes());
        values.put(columns[155], obj.getWifiUpBytes());
        values.put(columns[156], obj.getImei());
        // From here on the keys are the enum toString values. Each must equal the string literal
        // readActionLog uses and the name createTableSql declares, because the three are spelled
        // separately.
        values.put(columnsV13.pressureAccuracy.toString(), obj.getPressureAccuracy());
        values.put(columnsV13.pressureValue.toString(), obj.getPressureValue());
        // pressureDateAt is formatted to text like the dates above.
        values.put(columnsV13.pressureDateAt.toString(), CommonUtils.formatDate(obj.getPressureDateAt()));
        values.put(columnsV13.optInVersion.toString(), obj.getOptInVersion());
        values.put(columnsV14.usingCaFlag.toString(), obj.getUsingCaFlag());
        values.put(columnsV15.pingRttNanoTime.toString(), obj.getPingRttNanoTime());
        values.put(columnsV16.externalID.toString(), obj.getExternalID());
        values.put(columnsV17.batteryPluggedType.toString(), obj.getBatteryPluggedType());
        values.put(columnsV17.batteryChargeType.toString(), obj.getBatteryChargeType());
        values.put(columnsV19.userID.toString(), obj.getUserID());
        values.put(columnsV19.locationSessionID.toString(), obj.getLocationSessionID());
        values.put(columnsV21.cellBandwidths.toString(), obj.getCellBandwidths());
        values.put(columnsV21.duplexMode.toString(), obj.getDuplexMode());
        values.put(columnsV21.channelNumber.toString(), obj.getChannelNumber());
        values.put(columnsV21.cellConnectionStatus.toString(), obj.getCellConnectionStatus());
        values.put(columnsV21.inactiveStatus.toString(), obj.getInactiveStatus());
        values.put(columnsV21.standbyBucketType.toString(), obj.getStandbyBucketType());
        // gpsAverageSnr goes into the column that createTableSql declares as double.
        values.put(columnsV21.gpsAverageSnr.toString(), obj.getGpsAverageSnr());
        values.put(columnsV25.nrState.toString(), obj.getNrState());
        values.put(columnsV25.frequencyRange.toString(), obj.getFrequencyRange());
        values.put(columnsV25.csiRsrp.toString(), obj.getCsiRsrp());
        values.put(columnsV25.csiRsrq.toString(), obj.getCsiRsrq());
        values.put(columnsV25.csiSinr.toString(), obj.getCsiSinr());
        values.put(columnsV25.ssRsrp.toString(), obj.getSsRsrp());
        values.put(columnsV25.ssRsrq.toString(), obj.getSsRsrq());
        values.put(columnsV25.ssSinr.toString(), obj.getSsSinr());
        values.put(columnsV25.nrLevel.toString(), obj.getNrLevel());
        values.put(columnsV25.nrCi.toString(), obj.getNrCi());
        values.put(columnsV25.nrPci.toString(), obj.getNrPci());
        values.put(columnsV25.nrTac.toString(), obj.getNrTac());
        // The enum constant nrAllocated stands for the column "nrAllocatedFlag"; the string from
        // toString is the key, not the constant's name.
        values.put(columnsV25.nrAllocated.toString(), obj.getNrAllocatedFlag());
        values.put(columnsV25.endcAvailable.toString(), obj.getEndcAvailableFlag());
        values.put(columnsV25.dcnrRestricted.toString(), obj.getDcnrRestrictedFlag());
    }


    /**
     * Each constant keeps its column name in value and returns it from toString, so the name
     * written to the database can differ from the constant's name; for these four it is the same.
     */
    private enum columnsV13 {

        pressureValue("pressureValue"), pressureAccuracy("pressureAccuracy"), pressureDateAt(
                "pressureDateAt"), optInVersion("optInVersion");

        /**
         * Assigned only by the constructor and never changed afterwards.
         */
        private String value;

        /**
         * Enum constructors run once per constant when the enum class loads.
         */
        columnsV13(String column) {
            value = column;
        }

        /**
         * The methods above call toString rather than name(), so this stored string is what
         * reaches the SQL text and the ContentValues keys.
         */
        @Override
        public String toString() {
            return value;
        }

    }

    /**
     * One integer column, usingCaFlag, whose name matches its constant.
     */
    private enum columnsV14 {
        usingCaFlag("usingCaFlag");

        private String value;

        columnsV14(String column) {
            value = column;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * One integer column, pingRttNanoTime, read as a long in readActionLog.
     */
    private enum columnsV15 {
        pingRttNanoTime("pingRttNanoTime");

        private String value;

        columnsV15(String column) {
            value = column;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * One text column, externalID.
     */
    private enum columnsV16 {
        externalID("externalID");

        private String value;

        columnsV16(String column) {
            value = column;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Two integer columns for the battery values.
     */
    private enum columnsV17 {
        batteryPluggedType("batteryPluggedType"), batteryChargeType("batteryChargeType");

        private String value;

        columnsV17(String column) {
            value = column;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * Two text columns, userID and locationSessionID.
     */
    private enum columnsV19 {
        userID("userID"), locationSessionID("locationSessionID");

        private String value;

        columnsV19(String column) {
            value = column;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * The constant order here does not set the table order; createTableSql appends inactiveStatus
     * after standbyBucketType, the reverse of this list.
     */
    private enum columnsV21 {
        cellBandwidths("cellBandwidths")
        , duplexMode("duplexMode")
        , channelNumber("channelNumber")
        , cellConnectionStatus("cellConnectionStatus")
        , inactiveStatus("inactiveStatus")
        , standbyBucketType("standbyBucketType")
        , gpsAverageSnr("gpsAverageSnr");

        private String value;

        columnsV21(String column) {
            value = column;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * The order of these constants differs from the order createTableSql appends them, which is
     * what sets the table's column order. Three constants (endcAvailable, dcnrRestricted,
     * nrAllocated) map to names ending in "Flag", so their constant names cannot be used as column
     * names.
     */
    private enum columnsV25 {
        nrState("nrState")
        , endcAvailable("endcAvailableFlag")
        , dcnrRestricted("dcnrRestrictedFlag")
        , frequencyRange("frequencyRange")
        , nrCi("nrCi")
        , nrTac("nrTac")
        , nrPci("nrPci")
        , nrLevel("nrLevel")
        , ssRsrp("ssRsrp")
        , ssRsrq("ssRsrq")
        , ssSinr("ssSinr")
        , csiRsrp("csiRsrp")
        , csiRsrq("csiRsrq")
        , csiSinr("csiSinr")
        , nrAllocated("nrAllocatedFlag");

        private String value;

        /**
         * Stores the column string given with each constant; it may differ from the constant's
         * name, as for endcAvailable.
         */
        columnsV25(String column) {
            value = column;
        }

        /**
         * Returns the column string, which createTableSql and fillContentValues use as the column
         * name.
         */
        @Override
        public String toString() {
            return value;
        }
    }

}
