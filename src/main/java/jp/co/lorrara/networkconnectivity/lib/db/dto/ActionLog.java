/*
 * Builds one record of device, radio, location, battery and measurement state for a log entry,
 * held as a Serializable bean whose public fields are mirrored by plain getters and setters.
 * makeFullActionLog, which the full constructor calls, fills many fields from a
 * SignalStrengthResolver, a ComponentHolder's latency and ping results, a speed Session, location,
 * pressure and activity inputs, CommonUtils and PreferenceStore; makeLocationInfoActionLog fills a
 * smaller, location-centred subset. Both stamp createAt and a fresh createID. With isNew they
 * store that ID as the shared sameLoggingKey; otherwise they read a stored key back. Fields whose
 * input is missing stay null, while many cell fields use Integer.MAX_VALUE to mean "not read", and
 * isSend starts false and marks an uploaded record.
 */
package jp.co.lorrara.networkconnectivity.lib.db.dto;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import net.galtator.probe.SendTracker;
import app.ralrevel.LocationLog;
import app.ralrevel.ComponentHolder;
import app.background.util.CellInfoData;
import app.background.util.CommonUtils;
import app.background.util.LocationInfo;
import app.background.util.LogUtils;
import app.background.util.ActivityState;
import app.background.util.PreferenceStore;
import app.background.util.PressureSensorReader;
import app.background.util.SignalStrengthResolver;
import app.background.util.CellSnapshot;
import app.background.util.TextChecks;
import app.background.util.SignalStrengthData;
import app.speed.param.Session;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Because the class is Serializable and declares no serialVersionUID in the code shown, the
 * default serial version is computed from the class shape, so adding, removing or retyping a field
 * changes it. Every field is a boxed type, so null means "not set" throughout, separate from any
 * sentinel.
 */
public class ActionLog implements Serializable {
    public Double accuracy;
    public Integer actionType;
    public Integer activityConfidence;
    /**
     * Copied from ActivityState together with activityType and activityConfidence; all three stay
     * null when no ActivityState is passed.
     */
    public Date activityDate;
    public Integer activityType;
    public String advertID;
    public Integer airplaneMode;
    public Double altitude;
    public String applicationVersion;
    public Integer arfcn;
    public Integer asuLevel;
    public Integer baseStationID;
    public Integer baseStationLatitude;
    public Integer baseStationLongitude;
    public Integer batteryChargeType;
    public Integer batteryLevel;
    public Integer batteryPluggedType;
    public Float bearingAccuracy;
    public Integer ber;
    public Integer callState;
    public String carrier;
    public Integer cdmaDbm;
    public Integer cdmaEcio;
    public Integer cdmaLevel;
    public Integer cdmaRssi;
    public Integer cdmaSystemID;
    public Integer cdmaSystemIDLv17;
    public String cellBandwidths;
    public Integer cellConnectionStatus;
    public Integer cellID;
    public String cellType;
    public String cgi;
    public Integer channelNumber;
    public Integer cid;
    /**
     * Copied unchanged from the LocationLog latency result in makeFullActionLog; null when that
     * result is absent.
     */
    public Long connectionRunTime;
    public Double course;
    public Date createAt;
    public String createID;
    public Integer csiRsrp;
    public Integer csiRsrq;
    public Integer csiSinr;
    public Double currentLatitude;
    public Double currentLongitude;
    public Integer dataRadioNetworkType;
    public Integer dataSaverMode;
    public Integer dataState;
    public Integer dcnrRestrictedFlag;
    public String deviceType;
    public Integer dozeMode;
    public Integer duplexMode;
    public String ecgi;
    public Integer ecio;
    public Integer ecno;
    public Integer enbID;
    public Integer endDozeMode;
    public String endEcgi;
    /**
     * The end* fields hold the values read while the log is being built. In makeFullActionLog
     * their unprefixed partners are then replaced by CellSnapshot values when a snapshot is given,
     * so each pair can hold start and end readings of one measurement.
     */
    public Integer endLteRsrpV2;
    public Integer endLteRsrqV2;
    public Integer endNetworkType;
    public Integer endPowerSaveMode;
    public Integer endRadioNetworkType;
    public Date endTestAt;
    public Integer endcAvailableFlag;
    /**
     * Taken first from the latency result and, if that leaves it null or empty, from the ping
     * result's error code, so the latency value takes precedence.
     */
    public String errorCode;
    public String errorInfo;
    public Integer evdoDbm;
    public Integer evdoEcio;
    public Integer evdoLevel;
    public Integer evdoRssi;
    public Integer evdoSnr;
    public String externalID;
    public String firmwareNo;
    public String fixedSessionID;
    public Integer frequencyRange;
    /**
     * Filled only by makeFullActionLog, from LocationInfo.getAltitudeAccuracy() when that is
     * non-null. Unlike the other location fields, it is not reset when location is missing.
     */
    public Float gpsAverageSnr;
    /**
     * Composed as precision prefix + optional "L" + provider. For a provider "gps" that is primary
     * under high-precision logging, the result is "HPLgps"; for a non-primary provider it is
     * "HPgps", or "LPgps" otherwise.
     */
    public String gpsType;
    public Integer gsm;
    public Integer id;
    public String imei;
    public Integer inactiveStatus;
    public Integer lac;
    public String latencyClassName;
    public Long latencyRunTime;
    public Long latencyTime;
    public String latencyUrl;
    public String localeCountryCode;
    public String localeCurrencyCode;
    public String localeLangCode;
    public String locationSessionID;
    public Integer locationStatus;
    /**
     * The log timer type passed in by the caller. Values 12 and 20 are the only ones for which
     * makeFullActionLog records traffic byte counts.
     */
    public Integer logType;
    public Integer lteCi;
    public Integer lteCqi;
    public Integer ltePci;
    public Integer lteRsrp;
    public Integer lteRsrpV2;
    public Integer lteRsrq;
    public Integer lteRsrqV2;
    public Integer lteRssi;
    public Integer lteRssnr;
    public Integer lteRssnrV2;
    public Integer lteSignalStrength;
    public Integer lteTac;
    public Date midTestAt;
    public Integer mobileDataOffFlag;
    /**
     * This and the other three byte counters are set only for logType 12 or 20, and only when
     * CommonUtils.getTrafficDelta returns exactly four values.
     */
    public Long mobileDownBytes;
    public Long mobileUpBytes;
    public Integer mockLocationFlag;
    public String moduleVersion;
    public String networkApn;
    public Integer networkID;
    public String networkIsoCc;
    public Integer networkMode;
    public Integer networkType;
    public Integer nrAllocatedFlag;
    public Long nrCi;
    public Integer nrLevel;
    public Integer nrPci;
    public Integer nrState;
    public Integer nrTac;
    public String oldSessionID;
    public String optInVersion;
    public String osVersion;
    /**
     * Set from SignalStrengthResolver.getSignalLevel() in makeFullActionLog.
     */
    public Integer pictBar;
    public Integer pingResult;
    public Long pingRtt;
    /**
     * pingRtt and this field are set together, and only when the ping tracker reports a
     * non-negative nano time.
     */
    public Long pingRttNanoTime;
    public String plmn;
    public Integer powerSaveMode;
    public Integer pressureAccuracy;
    public Date pressureDateAt;
    public Float pressureValue;
    public Integer psc;
    public Integer radioNetworkType;
    public Integer radioPhoneType;
    public String registedCellType;
    public Integer responseCode;
    public Integer rncID;
    public Integer roaming;
    public Integer rscp;
    public Integer rssi;
    /**
     * Groups records that belong to one logging run. A new run uses its own createID as the key
     * and stores it, and later records reuse the stored key.
     */
    public String sameLoggingKey;
    /**
     * Holds LocationInfo's accuracy level, not a count read from a satellite API.
     */
    public Integer satelliteCount;
    /**
     * Encodes screen state as 1 for on and 0 otherwise. In makeLocationInfoActionLog a missing
     * PowerManager also yields 0.
     */
    public Integer screenState;
    public String securityPatch;
    public Integer serviceState;
    public String sessionID;
    public Integer signalStrength;
    public Integer signalStrengthDbm;
    public Integer signalStrengthLevel;
    public String simCarrier;
    public String simIsoCc;
    public String simPlmn;
    public Integer simState;
    public Integer snr;
    public Double speed;
    public Float speedAccuracy;
    public String speedApiVer;
    public Date speedEndAt;
    public String speedErrorCode;
    public Double speedJitter;
    public Double speedPacketLossRate;
    public Integer speedParameterKey;
    public Float speedPhase;
    public Double speedRtt;
    public Double speedRunTime;
    public Long speedSize;
    public Date speedStartAt;
    public Integer speedStatus;
    public Long speedTime;
    /**
     * Never negative when filled by makeFullActionLog, because negative session values are
     * replaced with 0.0.
     */
    public Double speedValue;
    public Integer ssRsrp;
    public Integer ssRsrq;
    public Integer ssSinr;
    public Integer standbyBucketType;
    public Date startTestAt;
    public String timeZone;
    /**
     * Raw offset from UTC in seconds, daylight saving excluded, because TimeZone.getRawOffset()
     * ignores DST.
     */
    public Integer timeZoneOffset;
    public Date updateAt;
    public String userID;
    public Integer usingCaFlag;
    public Double verticalAccuracy;
    public Integer voiceRadioNetworkType;
    /**
     * Set from SignalStrengthResolver.isIgnoringBatteryOptimizations(), stored as an Integer.
     */
    public Integer whiteListMode;
    public Integer wiFiRssi;
    public Integer wiFiScanCount;
    public Integer wiFiSpeed;
    public Long wifiDownBytes;
    public Long wifiUpBytes;

    /**
     * アップロード済みかを示すフラグ。trueはアップロード済み。
     */
    public Boolean isSend = false;

    /**
     * Fills a location-centred subset of fields: identity, session, locale, battery, pressure,
     * activity, standby, carrier and SIM data, and position. It sets neither actionType nor any
     * cell-signal field. The resolver and every sensor argument may be null, and each one only
     * skips its own block. For a fixed key, call it with isNew true before any call with isNew
     * false, because the false branch reads whatever key was last stored.
     */
    public void makeLocationInfoActionLog(Context context, SignalStrengthResolver signalStrengthResolver, PressureSensorReader pressureSensorReader, LocationInfo locationInfo, ActivityState activityState, int logTimerType, boolean isNew) {
        LogUtils.logDebug(context, "LOG", "makeLocationInfoActionLog");

        // セッションID
        sessionID = CommonUtils.getSessionId(context);
        // logType is set from the caller's timer type, which is the value other code checks to
        // tell log kinds apart.
        logType = logTimerType;
        // アプリバージョン
        applicationVersion = CommonUtils.getAppVersionName(context);
        // 機種名
        deviceType = Build.MODEL;
        // OSバージョン
        osVersion = Build.VERSION.RELEASE;
        // タイムゾーンコード
        timeZone = TimeZone.getDefault().getID();
        // タイムゾーンオフセット(秒)
        timeZoneOffset = TimeZone.getDefault().getRawOffset() / 1000;

        // Unlike makeFullActionLog, which asks CommonUtils.getLibraryVersion, this path picks one
        // of two fixed version strings depending on whether high-precision logging is on.
        moduleVersion = CommonUtils.isHighPrecisionLog(context) ? "4.12" : "4.1201";

        // ログ作成タイミング
        createAt = new Date();
        // ログ識別用ユニークID
        createID = UUID.randomUUID().toString();

        // The new key is written to PreferenceStore right after it is made, so a later call with
        // isNew false can pick it up.
        if (isNew) {
            // 新規作成時はcreateIDと同じ値を設定
            sameLoggingKey = createID;
            // このキーを保持する
            PreferenceStore.setLastUniqueKey(context, sameLoggingKey);
        } else {
            // Reads the key straight from default SharedPreferences under a literal name. If
            // nothing has been stored under that name yet, sameLoggingKey becomes null.
            sameLoggingKey = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("pref_key_log_last_unique_key", null);
        }

        // デバイスの言語設定国コード
        String isoCc = Locale.getDefault().getCountry();
        // The locale country is kept only if TextChecks.isAlphabetic accepts it; otherwise null is
        // stored, so a malformed value never reaches the record.
        localeCountryCode = !TextChecks.isAlphabetic(isoCc) ? null : isoCc;

        // デバイスの言語設定言語コード
        String langCode = Locale.getDefault().getLanguage();
        // Uses the same acceptance rule as the country code: a language code that fails
        // TextChecks.isAlphabetic is stored as null.
        localeLangCode = !TextChecks.isAlphabetic(langCode) ? null : langCode;

        // 地域通貨コード
        localeCurrencyCode = CommonUtils.getLocaleCurrency(context);

        // The external ID comes from default preferences with a limit of 36 passed to
        // CommonUtils.truncate. If no preference exists, the value passed in is null.
        externalID = CommonUtils.truncate(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_key_external_id", null), 36);
        LogUtils.logDebug(context, "LOG", "externalID:" + externalID);

        // The location mode comes from CommonUtils and is logged right away for debugging.
        locationStatus = CommonUtils.getLocationMode(context);
        LogUtils.logDebug(context, "LOG", "locationStatus:" + locationStatus);

        // 電源接続状態
        int statusPlugged = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                .getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // getIntExtra returns the -1 default when the sticky battery intent lacks the plugged
        // extra. In that case the field is left as it was and not set to -1.
        if (statusPlugged != -1) {
            batteryPluggedType = statusPlugged;
            LogUtils.logDebug(context, "LOG", "batteryPluggedType:" + batteryPluggedType);
        }

        // The sticky ACTION_BATTERY_CHANGED intent is read again here for the status extra, and -1
        // again means "absent" and leaves batteryChargeType untouched.
        int statusCharging = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                .getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (statusCharging != -1) {
            batteryChargeType = statusCharging;
            LogUtils.logDebug(context, "LOG", "batteryChargeType:" + batteryChargeType);
        }

        // ユニークユーザ
        userID = PreferenceManager.getDefaultSharedPreferences(context).getString("pref_key_user_id", null);

        // The pressure value, accuracy and read time are copied as a group from the reader's
        // fields, so all three stay null when no reader is given.
        if (pressureSensorReader != null) {
            // 圧力センサー値
            pressureValue = pressureSensorReader.pressure;
            LogUtils.logDebug(context, "LOG", "pressureValue:" + pressureValue);

            // 圧力センサーの精度
            pressureAccuracy = pressureSensorReader.pressureAccuracy;
            LogUtils.logDebug(context, "LOG", "pressureAccuracy:" + pressureAccuracy);

            // 圧力センサーの取得時
            pressureDateAt = pressureSensorReader.readTime;
            LogUtils.logDebug(context, "LOG", "pressureDate:" + pressureDateAt);
        }

        // Reads ActivityState fields directly, whereas makeFullActionLog uses its getters. Either
        // way the three activity fields move together.
        if (activityState != null) {
            // 体アクティビティ取得時
            activityDate = activityState.activityTime;
            // 体アクティビティのコード
            activityType = activityState.activityType;
            // 体アクティビティの信頼度
            activityConfidence = activityState.confidence;

            LogUtils.logDebug(context, "LOG", "activityType:" + activityType);
        } else {
            LogUtils.logDebug(context, "LOG", "ralreVelResolver = null");
        }

        // App-inactive and standby-bucket values are gathered only on API 23 (M) and above, and
        // they stay null on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inactiveStatus = CommonUtils.isAppInactive(context);
            LogUtils.logDebug(context, "LOG", "inactiveStatus:" + inactiveStatus);

            standbyBucketType = CommonUtils.getAppStandbyBucket(context);
            LogUtils.logDebug(context, "LOG", "standbyBucketType:" + standbyBucketType);
        }

        // Every carrier, SIM, screen and country field in this block depends on the resolver, so
        // with a null resolver they all stay null.
        if (signalStrengthResolver != null) {
            // 通信サービス業者名
            carrier = signalStrengthResolver.getCarrierName();

            // 通信事業者コード
            plmn = signalStrengthResolver.getPlmn();

            // 状態(画面が有効か)
            PowerManager powerManager = signalStrengthResolver.powerManager;
            // A null PowerManager on the resolver gives screenState 0, the same as a screen that
            // is off.
            if (powerManager != null) {
                screenState = powerManager.isScreenOn() ? 1 : 0;
            } else {
                screenState = 0;
            }

            // SIMの通信事業者コード
            simPlmn = signalStrengthResolver.getSimPlmn();

            // SIMの通信サービス業者名
            simCarrier = signalStrengthResolver.getSimCarrierName();

            // SIMの状態
            simState = signalStrengthResolver.telephonyManager.getSimState();

            // ネットワーク国ISOコード
            networkIsoCc = signalStrengthResolver.getNetworkCountry();
            LogUtils.logDebug(context, "LOG", "networkIsoCc:" + networkIsoCc);
            // SIM国ISOコード
            simIsoCc = signalStrengthResolver.getSimCountry();
            LogUtils.logDebug(context, "LOG", "simIsoCc:" + simIsoCc);
        }

        // With a location, its coordinates, accuracy, bearing, speed and fix time are copied.
        // Without one, the else branch sets latitude and longitude to 0.0 and clears the rest.
        if (locationInfo != null) {
            // 緯度
            currentLatitude = locationInfo.latitude;
            // 経度
            currentLongitude = locationInfo.longitude;
            // 高度
            altitude = locationInfo.altitude;
            // 精度
            accuracy = locationInfo.accuracy;
            // 位置情報取得時
            updateAt = new Date(locationInfo.time);
            // 方位角
            course = locationInfo.bearing;
            // 速度
            speed = locationInfo.speed;
            // GPSのタイプ
            if (locationInfo.isPrimary) {
                // Primary providers get an "L" prefix before the HP/LP precision prefix is added.
                // For example, primary "gps" under low precision becomes "LPLgps".
                gpsType = "L" + locationInfo.provider;
            } else {
                gpsType = locationInfo.provider;
            }

            // GPSのタイプ
            gpsType = (CommonUtils.isHighPrecisionLog(context) ? "HP" : "LP") + gpsType;

            // 測位衛星数の取得
            satelliteCount = locationInfo.accuracyLevel;

            // The mock-location flag is recorded only on API 18 (JELLY_BEAN_MR2) and above, as 1
            // for a mock fix and 0 otherwise; on older releases it stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // モック使用不使用(1の場合が使用)
                mockLocationFlag = locationInfo.isMock ? 1 : 0;
            }

            // 方位の信頼度
            bearingAccuracy = locationInfo.bearingAccuracy;

            // 速度の信頼度
            speedAccuracy = locationInfo.speedAccuracy;

            // verticalAccuracy is set only when LocationInfo supplies one; otherwise the field
            // keeps its previous value.
            if (locationInfo.verticalAccuracy != null) {
                verticalAccuracy = Double.valueOf(locationInfo.verticalAccuracy);
            }

            // A fix time of 0 is treated as "no time", so no location session ID is derived and
            // locationSessionID is left unchanged.
            long time = locationInfo.time;
            if (time != 0) {
                locationSessionID = CommonUtils.getLocationSessionId(context, time);
                LogUtils.logDebug(context, "LOG", "locationSessionID:" + locationSessionID);
            }
        } else {
            // Without a location, latitude and longitude become 0.0 rather than null, so a reader
            // must use updateAt being null to tell a missing fix from a real position at 0,0.
            // mockLocationFlag and locationSessionID are not reset here.
            currentLatitude = 0.0;
            currentLongitude = 0.0;
            altitude = null;
            accuracy = null;
            bearingAccuracy = null;
            speedAccuracy = null;
            verticalAccuracy = null;
            updateAt = null;
            course = null;
            speed = null;
            gpsType = null;
            satelliteCount = null;
        }
    }


    /**
     * ｺﾝｽﾄﾗｸﾀ
     */
    public ActionLog() {

    }

    /**
     * Builds a full record in one step by passing every argument unchanged to makeFullActionLog,
     * so the same null rules apply; componentHolder must be non-null.
     */
    public ActionLog(Context context, SignalStrengthResolver signalStrengthResolver, PressureSensorReader pressureSensorReader, LocationInfo locationInfo, ComponentHolder componentHolder, CellSnapshot cellSnapshot, ActivityState activityState, Session session, int actionType, int logTimerType, boolean isNew) {
        makeFullActionLog(context, signalStrengthResolver, pressureSensorReader, locationInfo, componentHolder, cellSnapshot, activityState, session, actionType, logTimerType, isNew);
    }

    /**
     * アクションログ作成
     *
     * @param context               コンテキスト
     * @param isNew                 新規にLoggingKeyを保存するか true:保存 false:保存しない
     */
    public void makeFullActionLog(Context context, SignalStrengthResolver signalStrengthResolver, PressureSensorReader pressureSensorReader, LocationInfo locationInfo, ComponentHolder componentHolder, CellSnapshot cellSnapshot, ActivityState activityState, Session session, int actionType, int logTimerType, boolean isNew) {
        // Steps run in a fixed order: identity and locale, traffic, pressure, latency and ping,
        // activity, speed session, radio and cell data with end-value capture, Wi-Fi, keys,
        // standby, location, then time zone, versions and battery. The cell section depends on
        // this order inside itself.
        LogUtils.logDebug(context, "LOG", "makeFullActionLog");
        // アクション種類
        this.actionType = actionType;
        // ログ種類
        logType = logTimerType;
        // アプリバージョン
        applicationVersion = CommonUtils.getAppVersionName(context);
        // 機種名
        deviceType = Build.MODEL;
        // OSバージョン
        osVersion = Build.VERSION.RELEASE;

        // The firmware number is Build.ID with a limit of 50 passed to CommonUtils.truncate. The
        // security patch below uses a limit of 20.
        firmwareNo = CommonUtils.truncate(Build.ID, 50);

        // セキュリティパッチの確認
        securityPatch = CommonUtils.truncate(CommonUtils.getSecurityPatch(), 20);

        // セッションID
        sessionID = CommonUtils.getSessionId(context);

        // The mobile-data setting state comes from CommonUtils and is logged for debugging.
        mobileDataOffFlag = CommonUtils.getMobileDataState(context);
        LogUtils.logDebug(context, "LOG", "mobileDataOffFlag:" + mobileDataOffFlag);

        // デバイスの言語設定国コード
        localeCountryCode = CommonUtils.getCountry();
        // Unlike makeLocationInfoActionLog, this path takes country and language from
        // CommonUtils.getCountry and getLanguage with no TextChecks filter.
        LogUtils.logDebug(context, "LOG", "localeCountryCode:" + localeCountryCode);

        // デバイスの言語設定言語コード
        localeLangCode = CommonUtils.getLanguage();
        LogUtils.logDebug(context, "LOG", "localeLangCode:" + localeLangCode);

        // 地域通貨コード
        localeCurrencyCode = CommonUtils.getLocaleCurrency(context);
        LogUtils.logDebug(context, "LOG", "localeCurrencyCode:" + localeCurrencyCode);

        // バッテリーレベルを算出
        batteryLevel = CommonUtils.getBatteryLevel(context);
        // Battery level comes from CommonUtils.getBatteryLevel; only this full path records it.
        LogUtils.logDebug(context, "LOG", "batteryLevel:" + batteryLevel);

        locationStatus = CommonUtils.getLocationMode(context);
        LogUtils.logDebug(context, "LOG", "locationStatus:" + locationStatus);

        // ログ種類が12または20の場合のみ通信量を記録する
        if (logTimerType == 12 || logTimerType == 20) {
            // The delta array is read by position: index 0 mobile down, 1 mobile up, 2 Wi-Fi down,
            // 3 Wi-Fi up. A null array, or one of any other length, leaves all four byte fields
            // null.
            long[] trafficDelta = CommonUtils.getTrafficDelta(context);
            if (trafficDelta != null) {
                if (trafficDelta.length == 4) {
                    mobileDownBytes = trafficDelta[0];
                    mobileUpBytes = trafficDelta[1];
                    wifiDownBytes = trafficDelta[2];
                    wifiUpBytes = trafficDelta[3];
                    LogUtils.logDebug(context, "LOG", "mobileDownBytes:" + trafficDelta[0]);
                    LogUtils.logDebug(context, "LOG", "mobileUpBytes:" + trafficDelta[1]);
                    LogUtils.logDebug(context, "LOG", "wifiDownBytes:" + trafficDelta[2]);
                    LogUtils.logDebug(context, "LOG", "wifiUpBytes:" + trafficDelta[3]);
                }
            }
        }

        // The pressure block matches the one in makeLocationInfoActionLog: all three values are
        // copied only when a reader is given.
        if (pressureSensorReader != null) {
            // 圧力センサー値
            pressureValue = pressureSensorReader.pressure;
            LogUtils.logDebug(context, "LOG", "pressureValue:" + pressureValue);

            // 圧力センサーの精度
            pressureAccuracy = pressureSensorReader.pressureAccuracy;
            LogUtils.logDebug(context, "LOG", "pressureAccuracy:" + pressureAccuracy);

            // 圧力センサーの取得時
            pressureDateAt = pressureSensorReader.readTime;
            LogUtils.logDebug(context, "LOG", "pressureDate:" + pressureDateAt);
        }

        // componentHolder is dereferenced without a check, so makeFullActionLog needs a non-null
        // holder. A null latencyResult or pingResult only skips its own block.
        LocationLog locationLog = componentHolder.getLatencyResult();
        if (locationLog != null) {
            // The LocationLog members map onto the fields of the same names here.
            // When either class changes, this mapping is the only link between them.
            latencyTime = locationLog.latencyTime;
            latencyUrl = locationLog.latencyUrl;
            responseCode = locationLog.responseCode;
            errorCode = locationLog.errorCode;
            startTestAt = locationLog.startTestAt;
            midTestAt = locationLog.midTestAt;
            endTestAt = locationLog.endTestAt;
            latencyRunTime = locationLog.latencyRunTime;
            LogUtils.logDebug(context, "LOG", "latencyRunTime:" + latencyRunTime);

            connectionRunTime = locationLog.connectionRunTime;
            LogUtils.logDebug(context, "LOG", "connectionRunTime:" + connectionRunTime);

            errorInfo = locationLog.errorInfo;
            LogUtils.logDebug(context, "LOG", "errorInfo:" + errorInfo);
        }

        // Ping error info and code fill errorInfo and errorCode only when the latency result left
        // them null or empty (TextUtils.isEmpty covers both). A message from the LocationLog
        // always wins. The ping values are logged either way.
        SendTracker sendTracker = componentHolder.getPingResult();
        // ping結果のエラー情報は、未設定の場合のみ採用する
        if (sendTracker != null) {
            if (sendTracker.getShortSummary() != null) {
                if (TextUtils.isEmpty(errorInfo)) {
                    errorInfo = sendTracker.getShortSummary();
                }
                LogUtils.logDebug(context, "LOG", "pingErrorInfo:" + sendTracker.getShortSummary());
            }
            if (sendTracker.getErrorCode() != null) {
                if (TextUtils.isEmpty(errorCode)) {
                    errorCode = sendTracker.getErrorCode();
                }
                LogUtils.logDebug(context, "LOG", "pingErrorCode:" + sendTracker.getErrorCode());
            }

            // ping 結果を追加
            pingResult = sendTracker.getStatusCode();
            // pingResult is set whenever a ping tracker exists, even when no RTT is recorded
            // below.
            LogUtils.logDebug(context, "LOG", "pingResult:" + pingResult);

            // ping 結果が0以上だった場合
            if (sendTracker.getNanos() >= 0) {
                pingRtt = sendTracker.getMillis();
                pingRttNanoTime = sendTracker.getNanos();
                LogUtils.logDebug(context, "LOG", "pingRttNanoTime:" + pingRttNanoTime);
                LogUtils.logDebug(context, "LOG", "pingRtt:" + pingRtt);
            }

        }

        // The activity values are read through getters, and a null ActivityState leaves all three
        // fields null.
        if (activityState != null) {
            // 体アクティビティ取得時
            activityDate = activityState.getActivityTime();
            // 体アクティビティのコード
            activityType = activityState.getActivityType();
            // 体アクティビティの信頼度
            activityConfidence = activityState.getConfidence();
            LogUtils.logDebug(context, "LOG", "activityType:" + activityType);
        } else {
            LogUtils.logDebug(context, "LOG", "ralreVelResolver = null");
        }

        // Every speed field is copied from the Session together, so without a session all of them
        // stay null.
        if (session != null) {
            // 計測を開始した時間
            speedStartAt = session.getStartDate();
            // A negative measured value is stored as 0.0. For example, -2.5 becomes 0.0, while 0.0
            // and 12.3 are kept.
            speedValue = session.getValue();
            // 負の値は0として扱う
            if (speedValue < 0.0) {
                speedValue = 0.0d;
            }
            // Size, status and elapsed time are copied as the session reports them, with no
            // clamping.
            speedSize = session.getSize();
            // 計測結果のステータス
            speedStatus = session.getStatus();
            speedTime = session.getElapsed();
            // 計測時間(パラメータ指定)
            speedParameterKey = session.getParameterKey();
            // 計測エラーコード
            speedErrorCode = session.getErrorCode();
            // 計測を終了した時間
            speedEndAt = session.getEndDate();
            // Jitter, RTT, packet loss, processing time, API version and phase are also copied as
            // given; only speedValue is adjusted.
            speedJitter = session.getJitter();
            speedRtt = session.getRtt();
            speedPacketLossRate = session.getPacketLoss();
            speedRunTime = session.getProcTime();
            speedApiVer = session.getApiVersion();
            speedPhase = session.getPhase();
            LogUtils.logDebug(context, "LOG", "speedParameterKey:" + speedParameterKey);
            LogUtils.logDebug(context, "LOG", "speedErrorCode:" + speedErrorCode);
            LogUtils.logDebug(context, "LOG", "speedValue:" + speedValue);
            LogUtils.logDebug(context, "LOG", "speedStatus:" + speedStatus);
            LogUtils.logDebug(context, "LOG", "speedSize:" + speedSize);
            LogUtils.logDebug(context, "LOG", "speedJitter:" + speedJitter);
            LogUtils.logDebug(context, "LOG", "speedRtt:" + speedRtt);
            LogUtils.logDebug(context, "LOG", "speedPacketLossRate:" + speedPacketLossRate);
            LogUtils.logDebug(context, "LOG", "speedRunTime:" + speedRunTime);
            LogUtils.logDebug(context, "LOG", "speedTime:" + speedTime);
            LogUtils.logDebug(context, "LOG", "speedApiVer:" + speedApiVer);
            LogUtils.logDebug(context, "LOG", "speedPhase:" + speedPhase);
        }

        // The resolver values set first (cid, lac, psc, base station, cdmaSystemID, evdoSnr, rscp)
        // are baselines. The cell-data block below replaces them only where it has a real value,
        // so they survive on older API levels or when cell data is missing.
        if (signalStrengthResolver != null) {

            // Base station ID and coordinates from the resolver may later be replaced by
            // CellInfoData values that are not MAX_VALUE.
            baseStationID = signalStrengthResolver.getBaseStationId();
            baseStationLatitude = signalStrengthResolver.getBaseStationLatitude();
            baseStationLongitude = signalStrengthResolver.getBaseStationLongitude();
            networkID = signalStrengthResolver.getCdmaNetworkId();
            cid = signalStrengthResolver.getGsmCid();
            lac = signalStrengthResolver.getGsmLac();
            psc = signalStrengthResolver.getGsmPsc();
            // 現在の無線通信タイプ
            radioNetworkType = signalStrengthResolver.getNetworkType();
            // ネットワークタイプ
            networkType = signalStrengthResolver.getNetworkConnectionType(radioNetworkType);
            // Data and voice network types are read separately from radioNetworkType and are not
            // changed by the snapshot logic below.
            dataRadioNetworkType = signalStrengthResolver.getDataNetworkType();
            LogUtils.logDebug(context, "LOG", "dataRadioNetworkType:" + dataRadioNetworkType);
            voiceRadioNetworkType = signalStrengthResolver.getVoiceNetworkType();
            LogUtils.logDebug(context, "LOG", "voiceRadioNetworkType:" + voiceRadioNetworkType);
            // radioPhoneType holds the resolver's phone type.
            radioPhoneType = signalStrengthResolver.getPhoneType();
            radioPhoneType = signalStrengthResolver.getPhoneType();
            // 強度レベル
            pictBar = signalStrengthResolver.getSignalLevel();
            // rssi and ecio come from the resolver's combined CDMA-or-EVDO getters, separate from
            // the per-technology cdma* and evdo* fields set next.
            rssi = signalStrengthResolver.getCdmaOrEvdoDbm();
            ecio = signalStrengthResolver.getCdmaOrEvdoEcio();
            signalStrength = signalStrengthResolver.getGsmSignal();
            // cdmaEcio and cdmaRssi start from the resolver here. They may be replaced by cell
            // data, and the values they end up with feed the ecno calculation near the end of this
            // block.
            cdmaEcio = signalStrengthResolver.getCdmaEcio();
            cdmaRssi = signalStrengthResolver.getCdmaDbm();
            evdoEcio = signalStrengthResolver.getEvdoEcio();
            evdoRssi = signalStrengthResolver.getEvdoDbm();
            // The first-generation LTE readings come from the resolver and are never overridden by
            // cell data; the V2 fields carry the cell-data readings.
            lteSignalStrength = signalStrengthResolver.getLteSignalStrength();
            lteRsrp = signalStrengthResolver.getLteRsrp();
            lteRsrq = signalStrengthResolver.getLteRsrq();
            lteRssnr = signalStrengthResolver.getLteRssnr();
            LogUtils.logDebug(context, "LOG", "lteRssnr:" + lteRssnr);
            lteCqi = signalStrengthResolver.getLteCqi();

            // 通信サービス業者名
            carrier = signalStrengthResolver.getCarrierName();

            // 通信事業者コード
            plmn = signalStrengthResolver.getPlmn();

            // The data connection state comes from the resolver. screenState below uses
            // resolver.isScreenOn rather than a PowerManager field.
            dataState = signalStrengthResolver.getDataState();

            // 状態(画面が有効か)
            screenState = signalStrengthResolver.isScreenOn() ? 1 : 0;

            // SIMの通信事業者コード
            simPlmn = signalStrengthResolver.getSimPlmn();

            // SIMの通信サービス業者名
            simCarrier = signalStrengthResolver.getSimCarrierName();

            // SIMの状態
            simState = signalStrengthResolver.getSimState();

            // ネットワーク国ISOコード
            networkIsoCc = signalStrengthResolver.getNetworkCountry();

            // SIM国ISOコード
            simIsoCc = signalStrengthResolver.getSimCountry();

            // The APN info from the resolver is logged for debugging.
            networkApn = signalStrengthResolver.getApnExtraInfo();
            LogUtils.logDebug(context, "LOG", "networkApn:" + networkApn);

            // 優先ネットワークモード
            networkMode = signalStrengthResolver.getPreferredNetworkType();
            LogUtils.logDebug(context, "LOG", "networkMode:" + networkMode);


            // The battery-optimization whitelist state is logged right after it is read.
            whiteListMode = signalStrengthResolver.isIgnoringBatteryOptimizations();
            LogUtils.logDebug(context, "LOG", "whiteListMode:" + whiteListMode);

            // This is the baseline CDMA system ID; CellInfoData replaces it when it has a value
            // other than MAX_VALUE.
            cdmaSystemID = signalStrengthResolver.getCdmaSystemId();

            // The baseline EVDO SNR is kept unless cell data gives a value that is neither
            // MAX_VALUE nor -1.
            evdoSnr = signalStrengthResolver.getEvdoSnr();

            // The first rscp is computed from the network type, the GSM signal value and the
            // baseline cdmaRssi. If cell data supplies an ASU level, rscp is recomputed from that
            // level instead.
            rscp = signalStrengthResolver.getWcdmaRssi(radioNetworkType, signalStrength, cdmaRssi);

            // 以下はセル情報から取得できた場合のみ上書きし、取得できない場合はMAX_VALUEのまま
            asuLevel = Integer.MAX_VALUE;
            // These sentinels are assigned on every build before the cell-data block, so on API
            // levels below 17, or when cell data lacks a value, the field holds Integer.MAX_VALUE
            // and not a stale or null value.
            signalStrengthDbm = Integer.MAX_VALUE;
            lteTac = Integer.MAX_VALUE;
            lteCi = Integer.MAX_VALUE;
            lteRssi = Integer.MAX_VALUE;
            ltePci = Integer.MAX_VALUE;
            evdoDbm = Integer.MAX_VALUE;
            evdoLevel = Integer.MAX_VALUE;
            cdmaDbm = Integer.MAX_VALUE;
            cdmaLevel = Integer.MAX_VALUE;
            signalStrengthLevel = Integer.MAX_VALUE;
            lteRsrpV2 = Integer.MAX_VALUE;
            lteRsrqV2 = Integer.MAX_VALUE;
            lteRssnrV2 = Integer.MAX_VALUE;
            // arfcn starts as MAX_VALUE but, on API 17 and above, is later assigned from
            // CellInfoData with no sentinel check, so it holds whatever getArfcn returns.
            arfcn = Integer.MAX_VALUE;


            // Cell data is read only on API 17 (JELLY_BEAN_MR1) and above; below that, every field
            // reset above stays at Integer.MAX_VALUE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // cellType is assigned inside the argument list. Java evaluates the arguments left
                // to right, so getRegisteredCellInfo runs first and cellType is set only on this
                // API 17+ path.
                final Object[] cellData = signalStrengthResolver.collectCellData(
                        signalStrengthResolver.getRegisteredCellInfo(),
                        cellType = signalStrengthResolver.getNetworkTypeName());

                // The result array is read by position: element 0 must be a CellInfoData and
                // element 1 a SignalStrengthData, or these casts throw ClassCastException.
                final CellInfoData cellInfoData = (CellInfoData) cellData[0];
                final SignalStrengthData signalStrengthData = (SignalStrengthData) cellData[1];

                // The registered cell type is stored with a limit of 10 passed to
                // CommonUtils.truncate.
                registedCellType = CommonUtils.truncate(cellInfoData.getRegisteredCellType(), 10);
                LogUtils.logDebug(context, "LOG", "registedCellType:" + registedCellType);

                // Each check below follows one rule: Integer.MAX_VALUE from cell data means
                // "unknown", so the resolver baseline or the sentinel set above is kept.
                // cellConnectionStatus has no sentinel preset, so it stays null in that case.
                if (cellInfoData.getCellConnectionStatus() != Integer.MAX_VALUE) {
                    cellConnectionStatus = cellInfoData.getCellConnectionStatus();
                    LogUtils.logDebug(context, "LOG", "cellConnectionStatus:" + cellConnectionStatus);
                }

                // For example, a cell-data CID of 12345 replaces the resolver's getGsmCid value,
                // while MAX_VALUE keeps it. The CID chosen here is the one used later for enbID,
                // rncID, cellID, ecgi and cgi.
                if (cellInfoData.getCid() != Integer.MAX_VALUE) {
                    cid = cellInfoData.getCid();
                }

                if (cellInfoData.getLac() != Integer.MAX_VALUE) {
                    lac = cellInfoData.getLac();
                }

                if (cellInfoData.getPsc() != Integer.MAX_VALUE) {
                    psc = cellInfoData.getPsc();
                }

                // LTE TAC, CI and PCI keep their MAX_VALUE sentinel unless cell data supplies real
                // values.
                if (cellInfoData.getLteTac() != Integer.MAX_VALUE) {
                    lteTac = cellInfoData.getLteTac();
                }

                if (cellInfoData.getLteCi() != Integer.MAX_VALUE) {
                    lteCi = cellInfoData.getLteCi();
                }

                if (cellInfoData.getLtePci() != Integer.MAX_VALUE) {
                    ltePci = cellInfoData.getLtePci();
                }

                // The CDMA system ID and base station fields prefer cell data over the resolver
                // baseline when the cell value is not MAX_VALUE.
                if (cellInfoData.getCdmaSystemId() != Integer.MAX_VALUE) {
                    cdmaSystemID = cellInfoData.getCdmaSystemId();
                }

                if (cellInfoData.getBaseStationId() != Integer.MAX_VALUE) {
                    baseStationID = cellInfoData.getBaseStationId();
                }

                if (cellInfoData.getBaseStationLatitude() != Integer.MAX_VALUE) {
                    baseStationLatitude = cellInfoData.getBaseStationLatitude();
                }

                if (cellInfoData.getBaseStationLongitude() != Integer.MAX_VALUE) {
                    baseStationLongitude = cellInfoData.getBaseStationLongitude();
                }

                // A real ASU level also drives two derived values: lteRssi comes from toLteRssnr,
                // and rscp is recomputed from the ASU level. At this point cdmaRssi still holds
                // the resolver's baseline, because the cell-data cdmaRssi override comes later.
                if (signalStrengthData.getAsuLevel() != Integer.MAX_VALUE) {
                    asuLevel = signalStrengthData.getAsuLevel();

                    lteRssi = signalStrengthResolver.toLteRssnr(radioNetworkType, asuLevel);

                    rscp = signalStrengthResolver.getWcdmaRssi(radioNetworkType, asuLevel, cdmaRssi);
                }

                // Signal level and dBm keep MAX_VALUE unless cell data supplies them.
                if (signalStrengthData.getSignalStrengthLevel() != Integer.MAX_VALUE) {
                    signalStrengthLevel = signalStrengthData.getSignalStrengthLevel();
                }

                if (signalStrengthData.getSignalStrengthDbm() != Integer.MAX_VALUE) {
                    signalStrengthDbm = signalStrengthData.getSignalStrengthDbm();
                }

                // EVDO dBm and level follow the same MAX_VALUE rule as the fields above.
                if (signalStrengthData.getEvdoDbm() != Integer.MAX_VALUE) {
                    evdoDbm = signalStrengthData.getEvdoDbm();
                }

                if (signalStrengthData.getEvdoLevel() != Integer.MAX_VALUE) {
                    evdoLevel = signalStrengthData.getEvdoLevel();
                }

                // -1 is rejected along with Integer.MAX_VALUE, so in either case evdoSnr keeps the
                // value from getEvdoSnr().
                if (signalStrengthData.getEvdoSnr() != Integer.MAX_VALUE && signalStrengthData.getEvdoSnr() != -1) {
                    evdoSnr = signalStrengthData.getEvdoSnr();
                }

                // An overridden cdmaEcio feeds the ecno calculation below, because ecno is
                // computed after this block.
                if (signalStrengthData.getCdmaEcio() != Integer.MAX_VALUE) {
                    cdmaEcio = signalStrengthData.getCdmaEcio();
                }

                if (signalStrengthData.getCdmaLevel() != Integer.MAX_VALUE) {
                    cdmaLevel = signalStrengthData.getCdmaLevel();
                }

                if (signalStrengthData.getCdmaDbm() != Integer.MAX_VALUE) {
                    cdmaDbm = signalStrengthData.getCdmaDbm();
                }

                // This override comes after rscp has been computed but before ecno, so rscp uses
                // the baseline cdmaRssi while ecno uses this value.
                if (signalStrengthData.getCdmaRssi() != Integer.MAX_VALUE) {
                    cdmaRssi = signalStrengthData.getCdmaRssi();
                }

                // The V2 LTE RSRP and RSRQ must be settled before the end* copies below, which
                // capture them as end values.
                if (signalStrengthData.getLteRsrpV2() != Integer.MAX_VALUE) {
                    lteRsrpV2 = signalStrengthData.getLteRsrpV2();
                }

                if (signalStrengthData.getLteRsrqV2() != Integer.MAX_VALUE) {
                    lteRsrqV2 = signalStrengthData.getLteRsrqV2();
                }

                // The V2 RSSNR keeps MAX_VALUE unless cell data supplies one, and is logged when
                // set.
                if (signalStrengthData.getLteRssnrV2() != Integer.MAX_VALUE) {
                    lteRssnrV2 = signalStrengthData.getLteRssnrV2();
                    LogUtils.logDebug(context, "LOG", "lteRssnrV2:" + lteRssnrV2);
                }

                arfcn = cellInfoData.getArfcn();
                LogUtils.logDebug(context, "LOG", "arfcn:" + arfcn);
            }

            // Channel number, duplex mode and cell bandwidths are read only on API 28 (P) and
            // above; they stay null on older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // バンド情報のチャンネル
                channelNumber = signalStrengthResolver.getChannelNumber();
                LogUtils.logDebug(context, "LOG", "channelNumber:" + channelNumber);
                duplexMode = signalStrengthResolver.getDuplexMode();
                LogUtils.logDebug(context, "LOG", "duplexMode:" + duplexMode);
                // バンドの帯域幅
                cellBandwidths = CommonUtils.truncate(signalStrengthResolver.getCellBandwidths(), 36);
                // The bandwidth string is stored with a limit of 36 passed to
                // CommonUtils.truncate.
                LogUtils.logDebug(context, "LOG", "cellBandwidths:" + cellBandwidths);
            }

            // getCellIdParts splits the chosen cid for the current network type. Element 0 becomes
            // enbID for LTE or rncID otherwise, and element 1 becomes cellID.
            int[] cellIdParts = signalStrengthResolver.getCellIdParts(radioNetworkType, cid);

            // Both IDs start at MAX_VALUE, and only one is then filled, so the other marks the
            // technology that does not apply.
            enbID = Integer.MAX_VALUE;
            rncID = Integer.MAX_VALUE;
            // For LTE (TelephonyManager.NETWORK_TYPE_LTE) only ecgi is built; for any other type
            // only cgi is built, with lac included. The other string stays null.
            if (radioNetworkType == TelephonyManager.NETWORK_TYPE_LTE) {
                enbID = cellIdParts[0];
                ecgi = signalStrengthResolver.formatCellId(radioNetworkType, cid, plmn);
            } else {
                rncID = cellIdParts[0];
                cgi = signalStrengthResolver.formatCellIdWithPrefix(radioNetworkType, cid, plmn, lac);
            }

            cellID = cellIdParts[1];

            // ecno uses the cdmaRssi and cdmaEcio values after any cell-data overrides above.
            ecno = signalStrengthResolver.getWcdmaEcio(radioNetworkType, cdmaRssi, cdmaEcio);

            // The doze state read here becomes endDozeMode below, and dozeMode may then be
            // replaced by a snapshot value.
            dozeMode = signalStrengthResolver.getDeviceIdleState();
            LogUtils.logDebug(context, "LOG", "dozeMode:" + dozeMode);

            // 機内モード
            airplaneMode = signalStrengthResolver.isAirplaneModeOn();

            // 省電力モード
            powerSaveMode = signalStrengthResolver.getPowerSaveMode();

            // 現在値をend系に退避し、cellSnapshotがあれば開始時の値で上書きする
            endRadioNetworkType = radioNetworkType;
            // The end* copies must come after every current value is settled and before the
            // snapshot overwrite. For example, with a current type of 13 (LTE) and a snapshot type
            // of 3, endRadioNetworkType is 13 and radioNetworkType becomes 3. Moving the snapshot
            // block above these copies would make both hold 3.
            endNetworkType = networkType;
            endLteRsrpV2 = lteRsrpV2;
            endLteRsrqV2 = lteRsrqV2;
            endDozeMode = dozeMode;
            endPowerSaveMode = powerSaveMode;
            endEcgi = ecgi;
            LogUtils.logDebug(context, "LOG", "endEcgi:" + endEcgi);

            // Without a snapshot, each start field equals its end* partner.
            if (cellSnapshot != null) {
                radioNetworkType = cellSnapshot.getRadioNetworkType();
                networkType = cellSnapshot.getNetworkType();
                lteRsrpV2 = cellSnapshot.getLteRsrpV2();
                LogUtils.logDebug(context, "LOG", "lteRsrpV2:" + lteRsrpV2);
                lteRsrqV2 = cellSnapshot.getLteRsrqV2();
                LogUtils.logDebug(context, "LOG", "lteRsrqV2:" + lteRsrqV2);
                dozeMode = cellSnapshot.getDozeMode();
                LogUtils.logDebug(context, "LOG", "dozeMode:" + dozeMode);
                powerSaveMode = cellSnapshot.getPowerSaveMode();
                LogUtils.logDebug(context, "LOG", "powerSaveMode:" + powerSaveMode);
                ecgi = cellSnapshot.getEcgi();
                LogUtils.logDebug(context, "LOG", "ecgi:" + ecgi);
            }

            // A null from the resolver means unknown and leaves usingCaFlag unset; otherwise true
            // maps to 1 and false to 0.
            Boolean usingCarrierAggregation = signalStrengthResolver.isUsingCarrierAggregation();
            if (usingCarrierAggregation != null) {
                usingCaFlag = usingCarrierAggregation.booleanValue() ? 1 : 0;
            }

            // Roaming follows the same rule: null is left unset, and true or false maps to 1 or 0.
            Boolean roamingState = signalStrengthResolver.isDataRoaming();
            if (roamingState != null) {
                roaming = roamingState.booleanValue() ? 1 : 0;
            }
        }

        // Wi-Fi values are read only with a resolver and when both the Wi-Fi state and coarse
        // location permissions are granted; otherwise they stay null, as serviceState does.
        if (signalStrengthResolver != null && CommonUtils.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)
                && CommonUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // RSSI, link speed and scan count are read together, so they are either all set or all
            // null.
            wiFiRssi = signalStrengthResolver.getWifiRssi();
            wiFiSpeed = signalStrengthResolver.getWifiLinkSpeed();
            wiFiScanCount = signalStrengthResolver.getWifiScanCount();
        }

        // The service state is read outside the big resolver block, but it too needs a non-null
        // resolver.
        if (signalStrengthResolver != null) {
            serviceState = signalStrengthResolver.getServiceStateCode();
        }

        // ログ作成タイミング
        createAt = new Date();
        // ログ識別用ユニークID
        createID = CommonUtils.generateUuid();

        // createID comes from CommonUtils.generateUuid here, unlike the direct UUID call in the
        // other build method. With isNew it becomes the stored key; otherwise
        // PreferenceStore.getLastUniqueKey supplies it.
        if (isNew) {
            // 新規作成時はcreateIDと同じ値を設定
            sameLoggingKey = createID;
            PreferenceStore.setLastUniqueKey(context, sameLoggingKey);
        } else {
            // 保持しているキーを利用する
            sameLoggingKey = PreferenceStore.getLastUniqueKey(context);
        }

        // As in the location-only path, these values are gathered only on API 23 (M) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            inactiveStatus = CommonUtils.isAppInactive(context);
            LogUtils.logDebug(context, "LOG", "inactiveStatus:" + inactiveStatus);

            standbyBucketType = CommonUtils.getAppStandbyBucket(context);
            LogUtils.logDebug(context, "LOG", "standbyBucketType:" + standbyBucketType);
        }

        // Location values are read through getters here. Besides the fields the other method
        // fills, this path also records gpsAverageSnr.
        if (locationInfo != null) {

            // 緯度
            currentLatitude = locationInfo.getLatitude();
            // 経度
            currentLongitude = locationInfo.getLongitude();
            // 高度
            altitude = locationInfo.getAltitude();
            // 精度
            accuracy = locationInfo.getAccuracy();
            // 位置情報取得時
            updateAt = new Date(locationInfo.getTime());
            // 方位角
            course = locationInfo.getBearing();
            // 速度
            speed = locationInfo.getSpeed();

            // A zero fix time skips the location session ID, as in makeLocationInfoActionLog.
            long time = locationInfo.getTime();
            if (time != 0) {
                locationSessionID = CommonUtils.getLocationSessionId(context, locationInfo.getTime());
                LogUtils.logDebug(context, "LOG", "locationSessionID:" + locationSessionID);
            }

            // GPSのタイプ
            if (locationInfo.isPrimary()) {
                // The gpsType prefix rule is the same as in the other method. For example, a
                // non-primary "network" provider under high precision gives "HPnetwork".
                gpsType = "L" + locationInfo.getProvider();
            } else {
                gpsType = locationInfo.getProvider();
            }

            // GPSのタイプ
            gpsType = (CommonUtils.isHighPrecisionLog(context) ? "HP" : "LP") + gpsType;

            // 測位衛星数の取得
            satelliteCount = locationInfo.getAccuracyLevel();

            // The mock flag is recorded only on API 18 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // モック使用不使用(1の場合が使用)
                mockLocationFlag = locationInfo.isMock() ? 1 : 0;
            }

            // 方位の信頼度
            bearingAccuracy = locationInfo.getBearingAccuracy();

            // 速度の信頼度
            speedAccuracy = locationInfo.getSpeedAccuracy();

            // The vertical accuracy is widened to Double only when present.
            if (locationInfo.getVerticalAccuracy() != null) {
                verticalAccuracy = Double.valueOf(locationInfo.getVerticalAccuracy());
            }

            // gpsAverageSnr is set from getAltitudeAccuracy() only when that value is non-null.
            if (locationInfo.getAltitudeAccuracy() != null) {
                gpsAverageSnr = locationInfo.getAltitudeAccuracy();
                LogUtils.logDebug(context, "LOG", "gpsAverageSnr:" + gpsAverageSnr);
            }
        } else {
            // With no location, latitude and longitude become 0.0 and the other location fields
            // are cleared. gpsAverageSnr, mockLocationFlag and locationSessionID keep whatever
            // they held.
            currentLatitude = 0.0;
            currentLongitude = 0.0;
            altitude = null;
            accuracy = null;
            bearingAccuracy = null;
            speedAccuracy = null;
            verticalAccuracy = null;
            updateAt = null;
            course = null;
            speed = null;
            gpsType = null;
            satelliteCount = null;
        }

        // The time zone is sampled at the end of the build, and the offset is in seconds. For
        // example, a raw offset of 32400000 ms gives 32400, and 19800000 ms gives 19800.
        timeZone = TimeZone.getDefault().getID();
        timeZoneOffset = TimeZone.getDefault().getRawOffset() / 1000;

        // The module version here comes from CommonUtils.getLibraryVersion rather than the fixed
        // strings used in makeLocationInfoActionLog.
        moduleVersion = CommonUtils.getLibraryVersion(context);

        // The data saver status is recorded only on this full path.
        dataSaverMode = CommonUtils.getDataSaverStatus(context);

        // The opt-in version from PreferenceStore is stored with a limit of 10 passed to
        // CommonUtils.truncate.
        optInVersion = CommonUtils.truncate(PreferenceStore.getOptinVersion(context), 10);

        // The external ID comes from PreferenceStore with the same limit of 36 used in the other
        // method, which reads it from a raw preference key instead.
        externalID = CommonUtils.truncate(PreferenceStore.getExternalId(context), 36);

        // The CommonUtils battery helpers are treated as returning -1 for "unknown", and that case
        // leaves the field unchanged.
        int statusPlugged = CommonUtils.getBatteryPlugged(context);
        if (statusPlugged != -1) {
            batteryPluggedType = statusPlugged;
            LogUtils.logDebug(context, "LOG", "batteryPluggedType:" + batteryPluggedType);
        }

        int statusCharging = CommonUtils.getBatteryStatus(context);
        if (statusCharging != -1) {
            batteryChargeType = statusCharging;
            LogUtils.logDebug(context, "LOG", "batteryChargeType:" + batteryChargeType);
        }
    }

    /**
     * Null when the record was built without a location.
     */
    public Double getAccuracy() {
        return accuracy;
    }

    /**
     * アクションタイプを取得する<br>
     *
     * @return アクションタイプ
     */
    public Integer getActionType() {
        return actionType;
    }

    public Integer getActivityConfidence() {
        return activityConfidence;
    }

    public Date getActivityDate() {
        return activityDate;
    }

    public Integer getActivityType() {
        return activityType;
    }

    public String getAdvertID() {
        return advertID;
    }

    public Integer getAirplaneMode() {
        return airplaneMode;
    }

    /**
     * 高度を取得する<br>
     *
     * @return 高度
     */
    public Double getAltitude() {
        return altitude;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    /**
     * On API 17 and above this holds the unchecked CellInfoData value, and on lower levels
     * Integer.MAX_VALUE.
     */
    public Integer getArfcn() {
        return arfcn;
    }

    /**
     * Integer.MAX_VALUE means cell data gave no ASU level; in that case lteRssi was not derived
     * from it either.
     */
    public Integer getAsuLevel() {
        return asuLevel;
    }

    /**
     * Either the resolver value or a cell-data override that is not MAX_VALUE.
     */
    public Integer getBaseStationID() {
        return baseStationID;
    }

    public Integer getBaseStationLatitude() {
        return baseStationLatitude;
    }

    public Integer getBaseStationLongitude() {
        return baseStationLongitude;
    }

    /**
     * Null when the battery status extra was -1.
     */
    public Integer getBatteryChargeType() {
        return batteryChargeType;
    }

    public Integer getBatteryLevel() {
        return batteryLevel;
    }

    /**
     * Null when the plugged extra was -1.
     */
    public Integer getBatteryPluggedType() {
        return batteryPluggedType;
    }

    public Float getBearingAccuracy() {
        return bearingAccuracy;
    }

    public Integer getBer() {
        return ber;
    }

    public Integer getCallState() {
        return callState;
    }

    /**
     * 通信サービス業者を取得する<br>
     *
     * @return 通信サービス業者
     */
    public String getCarrier() {
        return carrier;
    }

    public Integer getCdmaDbm() {
        return cdmaDbm;
    }

    public Integer getCdmaEcio() {
        return cdmaEcio;
    }

    public Integer getCdmaLevel() {
        return cdmaLevel;
    }

    public Integer getCdmaRssi() {
        return cdmaRssi;
    }

    public Integer getCdmaSystemID() {
        return cdmaSystemID;
    }

    public Integer getCdmaSystemIDLv17() {
        return cdmaSystemIDLv17;
    }

    public String getCellBandwidths() {
        return cellBandwidths;
    }

    /**
     * Stays null, not MAX_VALUE, when cell data has no connection status, because this field has
     * no sentinel preset.
     */
    public Integer getCellConnectionStatus() {
        return cellConnectionStatus;
    }

    /**
     * The second part from getCellIdParts, derived from the CID chosen after any cell-data
     * override.
     */
    public Integer getCellID() {
        return cellID;
    }

    /**
     * Set only on API 17 and above in makeFullActionLog, as a side effect of the cell-data call.
     */
    public String getCellType() {
        return cellType;
    }

    /**
     * Non-null only for non-LTE network types; LTE records carry ecgi instead.
     */
    public String getCgi() {
        return cgi;
    }

    public Integer getChannelNumber() {
        return channelNumber;
    }

    public Integer getCid() {
        return cid;
    }

    public Long getConnectionRunTime() {
        return connectionRunTime;
    }

    /**
     * 方位角を取得する<br>
     *
     * @return 方位角
     */
    public Double getCourse() { return course; }

    /**
     * ログ作成日時を取得する<br>
     *
     * @return ログ作成日時
     */
    public Date getCreateAt() { return createAt; }

    public String getCreateID() {
        return createID;
    }

    public Integer getCsiRsrp() {
        return csiRsrp;
    }

    public Integer getCsiRsrq() {
        return csiRsrq;
    }

    public Integer getCsiSinr() {
        return csiSinr;
    }

    /**
     * 緯度を取得する<br>
     *
     * @return 緯度
     */
    public Double getCurrentLatitude() {
        // 0.0, not null, when no location was given; updateAt being null marks that case.
        return currentLatitude;
    }

    /**
     * 経度を取得する<br>
     *
     * @return 経度
     */
    public Double getCurrentLongitude() {
        return currentLongitude;
    }

    public Integer getDataRadioNetworkType() {
        return dataRadioNetworkType;
    }

    public Integer getDataSaverMode() {
        return dataSaverMode;
    }

    public Integer getDataState() {
        return dataState;
    }

    public Integer getDcnrRestrictedFlag() {
        return dcnrRestrictedFlag;
    }

    /**
     * 機種名を取得する<br>
     *
     * @return 機種名
     */
    public String getDeviceType() {
        return deviceType;
    }

    public Integer getDozeMode() {
        return dozeMode;
    }

    public Integer getDuplexMode() {
        return duplexMode;
    }

    /**
     * The start-side ECGI: the snapshot's value when a snapshot was given, otherwise the current
     * one.
     */
    public String getEcgi() {
        return ecgi;
    }

    public Integer getEcio() {
        return ecio;
    }

    public Integer getEcno() {
        return ecno;
    }

    /**
     * Integer.MAX_VALUE for any network type other than LTE.
     */
    public Integer getEnbID() {
        return enbID;
    }

    /**
     * The doze state read while the log was built, saved before any snapshot overwrite.
     */
    public Integer getEndDozeMode() {
        return endDozeMode;
    }

    /**
     * The current LTE ECGI, null for non-LTE types.
     */
    public String getEndEcgi() {
        return endEcgi;
    }

    public Integer getEndLteRsrpV2() {
        return endLteRsrpV2;
    }

    public Integer getEndLteRsrqV2() {
        return endLteRsrqV2;
    }

    public Integer getEndNetworkType() {
        return endNetworkType;
    }

    public Integer getEndPowerSaveMode() {
        return endPowerSaveMode;
    }

    public Integer getEndRadioNetworkType() {
        return endRadioNetworkType;
    }

    public Date getEndTestAt() {
        return endTestAt;
    }

    public Integer getEndcAvailableFlag() {
        return endcAvailableFlag;
    }

    /**
     * The latency error code, or the ping error code when the latency one was empty.
     */
    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public Integer getEvdoDbm() {
        return evdoDbm;
    }

    public Integer getEvdoEcio() {
        return evdoEcio;
    }

    public Integer getEvdoLevel() {
        return evdoLevel;
    }

    public Integer getEvdoRssi() {
        return evdoRssi;
    }

    /**
     * Either the resolver's EVDO SNR or a cell-data value that was neither MAX_VALUE nor -1.
     */
    public Integer getEvdoSnr() { return evdoSnr; }

    public String getExternalID() {
        return externalID;
    }

    public String getFirmwareNo() {
        return firmwareNo;
    }

    public String getFixedSessionID() {
        return fixedSessionID;
    }

    public Integer getFrequencyRange() {
        return frequencyRange;
    }

    /**
     * Holds the LocationInfo altitude accuracy, not a value read from GPS satellites.
     */
    public Float getGpsAverageSnr() {
        return gpsAverageSnr;
    }

    /**
     * GPSタイプを取得する<br>
     *
     * @return タイプ
     */
    public String getGpsType() { return gpsType; }

    public Integer getGsm() {
        return gsm;
    }

    public Integer getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public Integer getInactiveStatus() {
        return inactiveStatus;
    }

    /**
     * getIsSend and isSend() return the same field, so either accessor reads the upload flag.
     */
    public Boolean getIsSend() {
        return isSend;
    }

    public Integer getLac() {
        return lac;
    }

    public String getLatencyClassName() {
        return latencyClassName;
    }

    public Long getLatencyRunTime() {
        return latencyRunTime;
    }

    public Long getLatencyTime() {
        return latencyTime;
    }

    public String getLatencyUrl() {
        return latencyUrl;
    }

    public String getLocaleCountryCode() {
        return localeCountryCode;
    }

    public String getLocaleCurrencyCode() {
        return localeCurrencyCode;
    }

    public String getLocaleLangCode() {
        return localeLangCode;
    }

    /**
     * Null when the fix time was 0 or there was no location.
     */
    public String getLocationSessionID() {
        return locationSessionID;
    }

    public Integer getLocationStatus() {
        return locationStatus;
    }

    /**
     * ログタイプを取得する<br>
     *
     * @return ログタイプ
     */
    public Integer getLogType() {
        // Compared against 12 and 20 to decide whether traffic bytes were recorded.
        return logType;
    }

    /**
     * Integer.MAX_VALUE unless cell data supplied an LTE cell identity.
     */
    public Integer getLteCi() { return lteCi; }

    public Integer getLteCqi() {
        return lteCqi;
    }

    public Integer getLtePci() { return ltePci; }

    public Integer getLteRsrp() {
        return lteRsrp;
    }

    public Integer getLteRsrpV2() {
        return lteRsrpV2;
    }

    public Integer getLteRsrq() {
        return lteRsrq;
    }

    public Integer getLteRsrqV2() {
        return lteRsrqV2;
    }

    /**
     * Derived from the ASU level through toLteRssnr when one was available, otherwise
     * Integer.MAX_VALUE.
     */
    public Integer getLteRssi() {
        return lteRssi;
    }

    public Integer getLteRssnr() {
        return lteRssnr;
    }

    /**
     * Integer.MAX_VALUE unless cell data supplied the V2 RSSNR.
     */
    public Integer getLteRssnrV2() {
        return lteRssnrV2;
    }

    public Integer getLteSignalStrength() {
        return lteSignalStrength;
    }

    public Integer getLteTac() { return lteTac; }

    public Date getMidTestAt() {
        return midTestAt;
    }

    public Integer getMobileDataOffFlag() {
        return mobileDataOffFlag;
    }

    /**
     * Null unless logType was 12 or 20 and the traffic delta had four entries.
     */
    public Long getMobileDownBytes() {
        return mobileDownBytes;
    }

    public Long getMobileUpBytes() {
        return mobileUpBytes;
    }

    /**
     * Null below API 18 or when no location was given; otherwise 1 for mock and 0 for real.
     */
    public Integer getMockLocationFlag() {
        return mockLocationFlag;
    }

    /**
     * Comes from getLibraryVersion or from one of two fixed strings, depending on which build
     * method filled the record.
     */
    public String getModuleVersion() {
        return moduleVersion;
    }

    public String getNetworkApn() {
        return networkApn;
    }

    public Integer getNetworkID() {
        return networkID;
    }

    public String getNetworkIsoCc() {
        return networkIsoCc;
    }

    /**
     * 優先ネットワークモードを取得する<br>
     * @return mode
     */
    public Integer getNetworkMode() {
        return networkMode;
    }

    public Integer getNetworkType() {
        return networkType;
    }

    public Integer getNrAllocatedFlag() {
        return nrAllocatedFlag;
    }

    public Long getNrCi() {
        return nrCi;
    }

    public Integer getNrLevel() {
        return nrLevel;
    }

    public Integer getNrPci() {
        return nrPci;
    }

    public Integer getNrState() {
        return nrState;
    }

    public Integer getNrTac() {
        return nrTac;
    }

    public String getOldSessionID() {
        return oldSessionID;
    }

    public String getOptInVersion() {
        return optInVersion;
    }

    /**
     * OSバージョンを取得する<br>
     *
     * @return OSバージョン
     */
    public String getOsVersion() {
        return osVersion;
    }

    public Integer getPictBar() { return pictBar; }

    /**
     * Set whenever a ping tracker exists, even if no RTT was recorded.
     */
    public Integer getPingResult() {
        return pingResult;
    }

    /**
     * Null when the tracker's nano time was negative.
     */
    public Long getPingRtt() {
        return pingRtt;
    }

    public Long getPingRttNanoTime() {
        return pingRttNanoTime;
    }

    public String getPlmn() {
        return plmn;
    }

    public Integer getPowerSaveMode() {
        return powerSaveMode;
    }

    public Integer getPressureAccuracy() {
        return pressureAccuracy;
    }

    public Date getPressureDateAt() {
        return pressureDateAt;
    }

    public Float getPressureValue() {
        return pressureValue;
    }

    public Integer getPsc() {
        return psc;
    }

    /**
     * The start-side network type from the snapshot when one was given; endRadioNetworkType holds
     * the value read during the build.
     */
    public Integer getRadioNetworkType() {
        return radioNetworkType;
    }

    public Integer getRadioPhoneType() {
        return radioPhoneType;
    }

    public String getRegistedCellType() {
        return registedCellType;
    }

    public Integer getResponseCode() {
        return responseCode;
    }

    /**
     * Integer.MAX_VALUE for LTE, where enbID is filled instead.
     */
    public Integer getRncID() {
        return rncID;
    }

    public Integer getRoaming() {
        return roaming;
    }

    /**
     * Computed from the ASU level when cell data supplied one, otherwise from the GSM signal
     * value.
     */
    public Integer getRscp() {
        return rscp;
    }

    public Integer getRssi() { return rssi; }

    /**
     * Equal to createID for the first record of a run, and read back from storage for later ones.
     */
    public String getSameLoggingKey() {
        return sameLoggingKey;
    }

    public Integer getSatelliteCount() {
        return satelliteCount;
    }

    /**
     * 1 when the screen was on, 0 otherwise, null without a resolver.
     */
    public Integer getScreenState() {
        return screenState;
    }

    public String getSecurityPatch() {
        return securityPatch;
    }

    /**
     * Null when the record was built without a resolver.
     */
    public Integer getServiceState() {
        return serviceState;
    }

    public String getSessionID() {
        return sessionID;
    }

    public Integer getSignalStrength() {
        return signalStrength;
    }

    public Integer getSignalStrengthDbm() {
        return signalStrengthDbm;
    }

    public Integer getSignalStrengthLevel() {
        return signalStrengthLevel;
    }

    public String getSimCarrier() {
        return simCarrier;
    }

    public String getSimIsoCc() {
        return simIsoCc;
    }

    public String getSimPlmn() {
        return simPlmn;
    }

    public Integer getSimState() {
        return simState;
    }

    public Integer getSnr() {
        return snr;
    }

    /**
     * 速度を取得する<br>
     *
     * @return 速度
     */
    public Double getSpeed() { return speed; }

    public Float getSpeedAccuracy() {
        return speedAccuracy;
    }

    public String getSpeedApiVer() {
        return speedApiVer;
    }

    public Date getSpeedEndAt() {
        return speedEndAt;
    }

    public String getSpeedErrorCode() {
        return speedErrorCode;
    }

    public Double getSpeedJitter() {
        return speedJitter;
    }

    public Double getSpeedPacketLossRate() {
        return speedPacketLossRate;
    }

    public Integer getSpeedParameterKey() {
        return speedParameterKey;
    }

    public Float getSpeedPhase() {
        return speedPhase;
    }

    public Double getSpeedRtt() {
        return speedRtt;
    }

    public Double getSpeedRunTime() {
        return speedRunTime;
    }

    public Long getSpeedSize() {
        return speedSize;
    }

    public Date getSpeedStartAt() {
        return speedStartAt;
    }

    public Integer getSpeedStatus() {
        return speedStatus;
    }

    public Long getSpeedTime() {
        return speedTime;
    }

    /**
     * Clamped to at least 0.0 by makeFullActionLog.
     */
    public Double getSpeedValue() {
        return speedValue;
    }

    public Integer getSsRsrp() {
        return ssRsrp;
    }

    public Integer getSsRsrq() {
        return ssRsrq;
    }

    public Integer getSsSinr() {
        return ssSinr;
    }

    public Integer getStandbyBucketType() {
        return standbyBucketType;
    }

    public Date getStartTestAt() {
        return startTestAt;
    }

    /**
     * タイムゾーンコードを取得する<br>
     *
     * @return タイムゾーンコード
     */
    public String getTimeZone() { return timeZone; }

    /**
     * Seconds from UTC, daylight saving excluded.
     */
    public Integer getTimeZoneOffset() {
        return timeZoneOffset;
    }

    /**
     * Built from the location fix time in milliseconds; null when no location was given.
     */
    public Date getUpdateAt() {
        return updateAt;
    }

    public String getUserID() {
        return userID;
    }

    public Integer getUsingCaFlag() {
        return usingCaFlag;
    }

    public Double getVerticalAccuracy() {
        return verticalAccuracy;
    }

    public Integer getVoiceRadioNetworkType() {
        return voiceRadioNetworkType;
    }

    /**
     * Null without a resolver in makeFullActionLog.
     */
    public Integer getWhiteListMode() {
        return whiteListMode;
    }

    /**
     * Null unless a resolver was given and both the Wi-Fi state and coarse location permissions
     * were granted.
     */
    public Integer getWiFiRssi() {
        return wiFiRssi;
    }

    public Integer getWiFiScanCount() {
        return wiFiScanCount;
    }

    public Integer getWiFiSpeed() {
        return wiFiSpeed;
    }

    public Long getWifiDownBytes() {
        return wifiDownBytes;
    }

    public Long getWifiUpBytes() {
        return wifiUpBytes;
    }

    /**
     * Same field as getIsSend.
     */
    public Boolean isSend() {
        return isSend;
    }

    public void setAccuracy(Double accuracy) {
        this.accuracy = accuracy;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public void setActivityConfidence(Integer activityConfidence) {
        this.activityConfidence = activityConfidence;
    }

    public void setActivityDate(Date activityDate) {
        this.activityDate = activityDate;
    }

    public void setActivityType(Integer activityType) {
        this.activityType = activityType;
    }

    public void setAdvertID(String advertID) {
        this.advertID = advertID;
    }

    public void setAirplaneMode(Integer airplaneMode) {
        this.airplaneMode = airplaneMode;
    }

    public void setAltitude(Double altitude) {
        this.altitude = altitude;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public void setArfcn(Integer arfcn) {
        this.arfcn = arfcn;
    }

    public void setAsuLevel(Integer asuLevel) {
        this.asuLevel = asuLevel;
    }

    public void setBaseStationID(Integer baseStationID) {
        this.baseStationID = baseStationID;
    }

    public void setBaseStationLatitude(Integer baseStationLatitude) {
        this.baseStationLatitude = baseStationLatitude;
    }

    public void setBaseStationLongitude(Integer baseStationLongitude) {
        this.baseStationLongitude = baseStationLongitude;
    }

    public void setBatteryChargeType(Integer batteryChargeType) {
        this.batteryChargeType = batteryChargeType;
    }

    public void setBatteryLevel(Integer batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryPluggedType(Integer batteryPluggedType) {
        this.batteryPluggedType = batteryPluggedType;
    }

    public void setBearingAccuracy(Float bearingAccuracy) {
        this.bearingAccuracy = bearingAccuracy;
    }

    public void setBer(Integer ber) {
        this.ber = ber;
    }

    public void setCallState(Integer callState) {
        this.callState = callState;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCdmaDbm(Integer cdmaDbm) {
        this.cdmaDbm = cdmaDbm;
    }

    public void setCdmaEcio(Integer cdmaEcio) {
        this.cdmaEcio = cdmaEcio;
    }

    public void setCdmaLevel(Integer cdmaLevel) {
        this.cdmaLevel = cdmaLevel;
    }

    public void setCdmaRssi(Integer cdmaRssi) {
        this.cdmaRssi = cdmaRssi;
    }

    public void setCdmaSystemID(Integer cdmaSystemID) {
        this.cdmaSystemID = cdmaSystemID;
    }

    public void setCdmaSystemIDLv17(Integer cdmaSystemIDLv17) {
        this.cdmaSystemIDLv17 = cdmaSystemIDLv17;
    }

    public void setCellBandwidths(String cellBandwidths) {
        this.cellBandwidths = cellBandwidths;
    }

    public void setCellConnectionStatus(Integer cellConnectionStatus) {
        this.cellConnectionStatus = cellConnectionStatus;
    }

    public void setCellID(Integer cellID) {
        this.cellID = cellID;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public void setCgi(String cgi) {
        this.cgi = cgi;
    }

    public void setChannelNumber(Integer channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public void setConnectionRunTime(Long connectionRunTime) {
        this.connectionRunTime = connectionRunTime;
    }

    public void setCourse(Double course) {
        this.course = course;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    /**
     * The builders make this ID themselves. Setting it here does not update sameLoggingKey or the
     * stored key.
     */
    public void setCreateID(String createID) {
        this.createID = createID;
    }

    public void setCsiRsrp(Integer csiRsrp) {
        this.csiRsrp = csiRsrp;
    }

    public void setCsiRsrq(Integer csiRsrq) {
        this.csiRsrq = csiRsrq;
    }

    public void setCsiSinr(Integer csiSinr) {
        this.csiSinr = csiSinr;
    }

    /**
     * No range check is applied here; the builders use 0.0 for a missing location.
     */
    public void setCurrentLatitude(Double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public void setCurrentLongitude(Double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public void setDataRadioNetworkType(Integer dataRadioNetworkType) {
        this.dataRadioNetworkType = dataRadioNetworkType;
    }

    public void setDataSaverMode(Integer dataSaverMode) {
        this.dataSaverMode = dataSaverMode;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }

    public void setDcnrRestrictedFlag(Integer dcnrRestrictedFlag) {
        this.dcnrRestrictedFlag = dcnrRestrictedFlag;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDozeMode(Integer dozeMode) {
        this.dozeMode = dozeMode;
    }

    public void setDuplexMode(Integer duplexMode) {
        this.duplexMode = duplexMode;
    }

    public void setEcgi(String ecgi) {
        this.ecgi = ecgi;
    }

    public void setEcio(Integer ecio) {
        this.ecio = ecio;
    }

    public void setEcno(Integer ecno) {
        this.ecno = ecno;
    }

    public void setEnbID(Integer enbID) {
        this.enbID = enbID;
    }

    public void setEndDozeMode(Integer endDozeMode) {
        this.endDozeMode = endDozeMode;
    }

    public void setEndEcgi(String endEcgi) {
        this.endEcgi = endEcgi;
    }

    public void setEndLteRsrpV2(Integer endLteRsrpV2) {
        this.endLteRsrpV2 = endLteRsrpV2;
    }

    public void setEndLteRsrqV2(Integer endLteRsrqV2) {
        this.endLteRsrqV2 = endLteRsrqV2;
    }

    public void setEndNetworkType(Integer endNetworkType) {
        this.endNetworkType = endNetworkType;
    }

    public void setEndPowerSaveMode(Integer endPowerSaveMode) {
        this.endPowerSaveMode = endPowerSaveMode;
    }

    /**
     * The setters apply none of the start/end capture logic, so callers must keep each pair
     * consistent themselves.
     */
    public void setEndRadioNetworkType(Integer endRadioNetworkType) {
        this.endRadioNetworkType = endRadioNetworkType;
    }

    public void setEndTestAt(Date endTestAt) {
        this.endTestAt = endTestAt;
    }

    public void setEndcAvailableFlag(Integer endcAvailableFlag) {
        this.endcAvailableFlag = endcAvailableFlag;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setEvdoDbm(Integer evdoDbm) {
        this.evdoDbm = evdoDbm;
    }

    public void setEvdoEcio(Integer evdoEcio) {
        this.evdoEcio = evdoEcio;
    }

    public void setEvdoLevel(Integer evdoLevel) {
        this.evdoLevel = evdoLevel;
    }

    public void setEvdoRssi(Integer evdoRssi) {
        this.evdoRssi = evdoRssi;
    }

    public void setEvdoSnr(Integer evdoSnr) {
        this.evdoSnr = evdoSnr;
    }

    /**
     * Unlike the builders, this setter applies no length limit of 36.
     */
    public void setExternalID(String externalID) {
        this.externalID = externalID;
    }

    /**
     * No limit of 50 is applied here, unlike in makeFullActionLog.
     */
    public void setFirmwareNo(String firmwareNo) {
        this.firmwareNo = firmwareNo;
    }

    public void setFixedSessionID(String fixedSessionID) {
        this.fixedSessionID = fixedSessionID;
    }

    public void setFrequencyRange(Integer frequencyRange) {
        this.frequencyRange = frequencyRange;
    }

    public void setGpsAverageSnr(Float gpsAverageSnr) {
        this.gpsAverageSnr = gpsAverageSnr;
    }

    /**
     * Stored as given, with no HP/LP or "L" prefixing.
     */
    public void setGpsType(String gpsType) {
        this.gpsType = gpsType;
    }

    public void setGsm(Integer gsm) {
        this.gsm = gsm;
    }

    /**
     * Neither build method assigns id, so it stays null until this setter is called.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setInactiveStatus(Integer inactiveStatus) {
        this.inactiveStatus = inactiveStatus;
    }

    /**
     * setIsSend and setSend write the same upload flag, which starts as false.
     */
    public void setIsSend(Boolean isSend) {
        this.isSend = isSend;
    }

    public void setLac(Integer lac) {
        this.lac = lac;
    }

    public void setLatencyClassName(String latencyClassName) {
        this.latencyClassName = latencyClassName;
    }

    public void setLatencyRunTime(Long latencyRunTime) {
        this.latencyRunTime = latencyRunTime;
    }

    public void setLatencyTime(Long latencyTime) {
        this.latencyTime = latencyTime;
    }

    public void setLatencyUrl(String latencyUrl) {
        this.latencyUrl = latencyUrl;
    }

    public void setLocaleCountryCode(String localeCountryCode) {
        this.localeCountryCode = localeCountryCode;
    }

    public void setLocaleCurrencyCode(String localeCurrencyCode) {
        this.localeCurrencyCode = localeCurrencyCode;
    }

    public void setLocaleLangCode(String localeLangCode) {
        this.localeLangCode = localeLangCode;
    }

    public void setLocationSessionID(String locationSessionID) {
        this.locationSessionID = locationSessionID;
    }

    public void setLocationStatus(Integer locationStatus) {
        this.locationStatus = locationStatus;
    }

    public void setLogType(Integer logType) {
        this.logType = logType;
    }

    public void setLteCi(Integer lteCi) {
        this.lteCi = lteCi;
    }

    public void setLteCqi(Integer lteCqi) {
        this.lteCqi = lteCqi;
    }

    public void setLtePci(Integer ltePci) {
        this.ltePci = ltePci;
    }

    public void setLteRsrp(Integer lteRsrp) {
        this.lteRsrp = lteRsrp;
    }

    public void setLteRsrpV2(Integer lteRsrpV2) {
        this.lteRsrpV2 = lteRsrpV2;
    }

    public void setLteRsrq(Integer lteRsrq) {
        this.lteRsrq = lteRsrq;
    }

    public void setLteRsrqV2(Integer lteRsrqV2) {
        this.lteRsrqV2 = lteRsrqV2;
    }

    public void setLteRssi(Integer lteRssi) {
        this.lteRssi = lteRssi;
    }

    public void setLteRssnr(Integer lteRssnr) {
        this.lteRssnr = lteRssnr;
    }

    public void setLteRssnrV2(Integer lteRssnrV2) {
        this.lteRssnrV2 = lteRssnrV2;
    }

    public void setLteSignalStrength(Integer lteSignalStrength) {
        this.lteSignalStrength = lteSignalStrength;
    }

    public void setLteTac(Integer lteTac) {
        this.lteTac = lteTac;
    }

    public void setMidTestAt(Date midTestAt) {
        this.midTestAt = midTestAt;
    }

    public void setMobileDataOffFlag(Integer mobileDataOffFlag) {
        this.mobileDataOffFlag = mobileDataOffFlag;
    }

    public void setMobileDownBytes(Long mobileDownBytes) {
        this.mobileDownBytes = mobileDownBytes;
    }

    public void setMobileUpBytes(Long mobileUpBytes) {
        this.mobileUpBytes = mobileUpBytes;
    }

    public void setMockLocationFlag(Integer mockLocationFlag) {
        this.mockLocationFlag = mockLocationFlag;
    }

    public void setModuleVersion(String moduleVersion) {
        this.moduleVersion = moduleVersion;
    }

    public void setNetworkApn(String networkApn) {
        this.networkApn = networkApn;
    }

    public void setNetworkID(Integer networkID) {
        this.networkID = networkID;
    }

    public void setNetworkIsoCc(String networkIsoCc) {
        this.networkIsoCc = networkIsoCc;
    }

    public void setNetworkMode(Integer networkMode) {
        this.networkMode = networkMode;
    }

    public void setNetworkType(Integer networkType) {
        this.networkType = networkType;
    }

    public void setNrAllocatedFlag(Integer nrAllocatedFlag) {
        this.nrAllocatedFlag = nrAllocatedFlag;
    }

    public void setNrCi(Long nrCi) {
        this.nrCi = nrCi;
    }

    public void setNrLevel(Integer nrLevel) {
        this.nrLevel = nrLevel;
    }

    public void setNrPci(Integer nrPci) {
        this.nrPci = nrPci;
    }

    public void setNrState(Integer nrState) {
        this.nrState = nrState;
    }

    public void setNrTac(Integer nrTac) {
        this.nrTac = nrTac;
    }

    public void setOldSessionID(String oldSessionID) {
        this.oldSessionID = oldSessionID;
    }

    /**
     * Unlike makeFullActionLog, this setter applies no limit of 10.
     */
    public void setOptInVersion(String optInVersion) {
        this.optInVersion = optInVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPictBar(Integer pictBar) {
        this.pictBar = pictBar;
    }

    public void setPingResult(Integer pingResult) {
        this.pingResult = pingResult;
    }

    public void setPingRtt(Long pingRtt) {
        this.pingRtt = pingRtt;
    }

    public void setPingRttNanoTime(Long pingRttNanoTime) {
        this.pingRttNanoTime = pingRttNanoTime;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public void setPowerSaveMode(Integer powerSaveMode) {
        this.powerSaveMode = powerSaveMode;
    }

    public void setPressureAccuracy(Integer pressureAccuracy) {
        this.pressureAccuracy = pressureAccuracy;
    }

    public void setPressureDateAt(Date pressureDateAt) {
        this.pressureDateAt = pressureDateAt;
    }

    public void setPressureValue(Float pressureValue) {
        this.pressureValue = pressureValue;
    }

    public void setPsc(Integer psc) {
        this.psc = psc;
    }

    public void setRadioNetworkType(Integer radioNetworkType) {
        this.radioNetworkType = radioNetworkType;
    }

    public void setRadioPhoneType(Integer radioPhoneType) {
        this.radioPhoneType = radioPhoneType;
    }

    /**
     * Stored as given, without the limit of 10 applied during the build.
     */
    public void setRegistedCellType(String registedCellType) {
        this.registedCellType = registedCellType;
    }

    public void setResponseCode(Integer responseCode) {
        this.responseCode = responseCode;
    }

    public void setRncID(Integer rncID) {
        this.rncID = rncID;
    }

    public void setRoaming(Integer roaming) {
        this.roaming = roaming;
    }

    public void setRscp(Integer rscp) {
        this.rscp = rscp;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    /**
     * Sets only this record's key; unlike the builders with isNew, it does not write to
     * PreferenceStore.
     */
    public void setSameLoggingKey(String sameLoggingKey) {
        this.sameLoggingKey = sameLoggingKey;
    }

    public void setSatelliteCount(Integer satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public void setScreenState(Integer screenState) {
        this.screenState = screenState;
    }

    /**
     * No limit of 20 is applied here.
     */
    public void setSecurityPatch(String securityPatch) {
        this.securityPatch = securityPatch;
    }

    /**
     * Same effect as setIsSend.
     */
    public void setSend(Boolean isSend) {
        this.isSend = isSend;
    }

    public void setServiceState(Integer serviceState) {
        this.serviceState = serviceState;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setSignalStrength(Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSignalStrengthDbm(Integer signalStrengthDbm) {
        this.signalStrengthDbm = signalStrengthDbm;
    }

    public void setSignalStrengthLevel(Integer signalStrengthLevel) {
        this.signalStrengthLevel = signalStrengthLevel;
    }

    public void setSimCarrier(String simCarrier) {
        this.simCarrier = simCarrier;
    }

    public void setSimIsoCc(String simIsoCc) {
        this.simIsoCc = simIsoCc;
    }

    public void setSimPlmn(String simPlmn) {
        this.simPlmn = simPlmn;
    }

    public void setSimState(Integer simState) {
        this.simState = simState;
    }

    public void setSnr(Integer snr) {
        this.snr = snr;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public void setSpeedAccuracy(Float speedAccuracy) {
        this.speedAccuracy = speedAccuracy;
    }

    public void setSpeedApiVer(String speedApiVer) {
        this.speedApiVer = speedApiVer;
    }

    public void setSpeedEndAt(Date speedEndAt) {
        this.speedEndAt = speedEndAt;
    }

    public void setSpeedErrorCode(String speedErrorCode) {
        this.speedErrorCode = speedErrorCode;
    }

    public void setSpeedJitter(Double speedJitter) {
        this.speedJitter = speedJitter;
    }

    public void setSpeedPacketLossRate(Double speedPacketLossRate) {
        this.speedPacketLossRate = speedPacketLossRate;
    }

    public void setSpeedParameterKey(Integer speedParameterKey) {
        this.speedParameterKey = speedParameterKey;
    }

    public void setSpeedPhase(Float speedPhase) {
        this.speedPhase = speedPhase;
    }

    public void setSpeedRtt(Double speedRtt) {
        this.speedRtt = speedRtt;
    }

    public void setSpeedRunTime(Double speedRunTime) {
        this.speedRunTime = speedRunTime;
    }

    public void setSpeedSize(Long speedSize) {
        this.speedSize = speedSize;
    }

    public void setSpeedStartAt(Date speedStartAt) {
        this.speedStartAt = speedStartAt;
    }

    public void setSpeedStatus(Integer speedStatus) {
        this.speedStatus = speedStatus;
    }

    public void setSpeedTime(Long speedTime) {
        this.speedTime = speedTime;
    }

    /**
     * Unlike makeFullActionLog, this setter does not replace negative values with 0.0.
     */
    public void setSpeedValue(Double speedValue) {
        this.speedValue = speedValue;
    }

    public void setSsRsrp(Integer ssRsrp) {
        this.ssRsrp = ssRsrp;
    }

    public void setSsRsrq(Integer ssRsrq) {
        this.ssRsrq = ssRsrq;
    }

    public void setSsSinr(Integer ssSinr) {
        this.ssSinr = ssSinr;
    }

    public void setStandbyBucketType(Integer standbyBucketType) {
        this.standbyBucketType = standbyBucketType;
    }

    public void setStartTestAt(Date startTestAt) {
        this.startTestAt = startTestAt;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * Expects seconds, matching the value the builders derive from the raw offset in milliseconds
     * divided by 1000.
     */
    public void setTimeZoneOffset(Integer timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUsingCaFlag(Integer usingCaFlag) {
        this.usingCaFlag = usingCaFlag;
    }

    public void setVerticalAccuracy(Double verticalAccuracy) {
        this.verticalAccuracy = verticalAccuracy;
    }

    public void setVoiceRadioNetworkType(Integer voiceRadioNetworkType) {
        this.voiceRadioNetworkType = voiceRadioNetworkType;
    }

    public void setWhiteListMode(Integer whiteListMode) {
        this.whiteListMode = whiteListMode;
    }

    public void setWiFiRssi(Integer wiFiRssi) {
        this.wiFiRssi = wiFiRssi;
    }

    public void setWiFiScanCount(Integer wiFiScanCount) {
        this.wiFiScanCount = wiFiScanCount;
    }

    public void setWiFiSpeed(Integer wiFiSpeed) {
        this.wiFiSpeed = wiFiSpeed;
    }

    public void setWifiDownBytes(Long wifiDownBytes) {
        this.wifiDownBytes = wifiDownBytes;
    }

    public void setWifiUpBytes(Long wifiUpBytes) {
        this.wifiUpBytes = wifiUpBytes;
    }
}
