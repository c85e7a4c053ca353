/*
 * Gathers radio, network, power and Wi-Fi readings from Android system services and returns them
 * as integers, strings or small value objects, using Integer.MAX_VALUE or null when a reading
 * cannot be had. The constructor fetches the telephony, Wi-Fi and power managers and sets up the
 * shared PhsStateInfo instance. startListening then registers a PhoneStateListener that keeps the
 * signalStrength, serviceState and cellLocation fields current. Most getters read those three
 * fields, so they report MAX_VALUE or null until the first callbacks arrive, although the
 * ServiceState getters fetch a snapshot themselves when none is held. Where public APIs are
 * lacking, values are read by reflection on hidden methods and fields, and operator codes and
 * names are kept in SharedPreferences as fallbacks.
 */
package app.background.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthNr;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import jp.co.lorrara.networkconnectivity.lib.util.PhsStateInfo;

/**
 * Each instance has its own listener and its own state fields. The PhsStateInfo setup, by
 * contrast, runs only while PhsStateInfo.instance is still unset, so later instances reuse it.
 */
public class SignalStrengthResolver {

	/**
	 * TAG is both the log tag and the name of the SharedPreferences file the listener writes. The
	 * readers name that file with getClass().getSimpleName(), which equals TAG only for this class
	 * itself and not for a subclass.
	 */
	private static final String TAG = "SignalStrengthResolver";

	public Context context = null;
	public TelephonyManager telephonyManager = null;
	public WifiManager wifiManager = null;
	public PowerManager powerManager;
	/**
	 * signalStrength, serviceState and cellLocation start null and are replaced by the listener
	 * from startListening. serviceState is also filled lazily from fetchServiceState by the
	 * ServiceState getters.
	 */
	public SignalStrength signalStrength;
	public ServiceState serviceState;
	public CellLocation cellLocation;
	public PhoneStateListener phoneStateListener;
	public PhsStateInfo phsStateInfo;

	/**
	 * Expects a Context that supplies the telephony, Wi-Fi and power services, since most getters
	 * use telephonyManager and wifiManager directly. Every construction, first or not, calls
	 * addListener on the shared PhsStateInfo.
	 */
	public SignalStrengthResolver(Context context) {
		this.context = context;
		this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
		this.wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		// Create the shared PhsStateInfo once and record whether the platform class exists
		PhsStateInfo info = PhsStateInfo.instance;
		if (info == null) {
			PhsStateInfo.instance = new PhsStateInfo(this.context);
			boolean available = false;
			try {
				Class.forName("android.net.PhsStateInfo");
				available = true;
			} catch (Exception e) {
				// platform class not present
			}
			// initialize runs only when Class.forName found the platform class. When the lookup
			// fails, available is set false and initialize is skipped.
			if (available) {
				PhsStateInfo created = PhsStateInfo.instance;
				created.available = true;
				created.initialize();
			} else {
				PhsStateInfo.instance.available = false;
			}
			info = PhsStateInfo.instance;
		}
		phsStateInfo = info;
		phsStateInfo.addListener(this.context, null);
		this.powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
	}

	public String getSimCountry() {
        String simCountryIso = telephonyManager.getSimCountryIso();
        // TextUtils.isEmpty already covers null, and the regex rejects anything with
        // non-alphanumeric characters. For example "jp" becomes "JP", while "j-p" or an empty code
        // gives null.
        if (!TextUtils.isEmpty(simCountryIso)
                && simCountryIso != null && simCountryIso.matches("^[a-zA-Z0-9]+$")) {
            return simCountryIso.toUpperCase(Locale.US);
        }
		return null;
	}

    public String getNetworkCountry() {
        // Applies the same checks and upper-casing as getSimCountry, but to the country of the
        // registered network instead of the SIM.
        String networkCountryIso = telephonyManager.getNetworkCountryIso();
        if (!TextUtils.isEmpty(networkCountryIso)
                && networkCountryIso != null && networkCountryIso.matches("^[a-zA-Z0-9]+$")) {
            return networkCountryIso.toUpperCase(Locale.US);
        }
        return null;
    }

    @SuppressLint("NewApi")
    public Object[] collectCellData(List<CellInfo> cellInfoList, String radioTechnology) {
        // Returns a two-element array: [0] is a CellInfoData with identity fields and [1] is a
        // SignalStrengthData with signal fields. Both objects are always created, so a null or
        // empty list yields both with their default values. Only entries whose class matches
        // radioTechnology are copied, and radioTechnology is compared against the strings
        // getNetworkTypeName returns.
        CellInfoData cellInfoData = new CellInfoData();
        SignalStrengthData signalStrengthData = new SignalStrengthData();
        Object[] objects = new Object[2];
        if (cellInfoList != null && cellInfoList.size() > 0) {
            StringBuffer tempBuffer = new StringBuffer("");
            // Each entry goes through all five type checks. When several entries of the matching
            // type are present, each later one overwrites the fields set by the earlier one, so
            // the last matching entry wins.
            for (CellInfo cellInfo :
                    cellInfoList) {

                // Every entry adds its type name to the summary, whether it matches or not, with
                // no separator. For example, a list of CellInfoLte then CellInfoGsm gives
                // "LteGsm".
                tempBuffer.append(cellInfo.getClass().getSimpleName().replace("CellInfo", ""));

                //CellInfoCdma
                if (cellInfo.getClass().getSimpleName().equals("CellInfoCdma") && radioTechnology.equals("CDMA")) {
                    CellInfoCdma cellInfoCdma = (CellInfoCdma) cellInfo;
                    // getCellConnectionStatus exists only from API 28, so on older releases
                    // connectionStatus keeps its default.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        cellInfoData.connectionStatus = cellInfoCdma.getCellConnectionStatus();
                    }
                    //cellIdentity
                    cellInfoData.baseStationId = cellInfoCdma.getCellIdentity().getBasestationId();
                    cellInfoData.latitude = cellInfoCdma.getCellIdentity().getLatitude();
                    cellInfoData.longitude = cellInfoCdma.getCellIdentity().getLongitude();
                    cellInfoData.systemId = cellInfoCdma.getCellIdentity().getSystemId();
                    cellInfoCdma.getCellIdentity().getNetworkId();
                    //cellSignalStrength
                    signalStrengthData.dbm = cellInfoCdma.getCellSignalStrength().getDbm();
                    signalStrengthData.asuLevel = cellInfoCdma.getCellSignalStrength().getAsuLevel();
                    signalStrengthData.level = cellInfoCdma.getCellSignalStrength().getLevel();
                    //getCdma
                    signalStrengthData.cdmaDbm = cellInfoCdma.getCellSignalStrength().getCdmaDbm();
                    signalStrengthData.cdmaEcio = cellInfoCdma.getCellSignalStrength().getCdmaEcio();
                    signalStrengthData.cdmaLevel = cellInfoCdma.getCellSignalStrength().getCdmaLevel();
                    //getEvdo
                    signalStrengthData.evdoDbm = cellInfoCdma.getCellSignalStrength().getEvdoDbm();
                    signalStrengthData.evdoEcio = cellInfoCdma.getCellSignalStrength().getEvdoEcio();
                    signalStrengthData.evdoLevel = cellInfoCdma.getCellSignalStrength().getEvdoLevel();
                    //getSnrLevel
                    signalStrengthData.evdoSnr = cellInfoCdma.getCellSignalStrength().getEvdoSnr();
                }

                //CellInfoWcdma
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && cellInfo.getClass().getSimpleName().equals("CellInfoWcdma")
                        && radioTechnology.equals("WCDMA")) {
                    CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) cellInfo;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        cellInfoData.connectionStatus = cellInfoWcdma.getCellConnectionStatus();
                    }
                    //cellIdentify
                    cellInfoData.cid = cellInfoWcdma.getCellIdentity().getCid();
                    cellInfoData.psc = cellInfoWcdma.getCellIdentity().getPsc();
                    cellInfoData.lac = cellInfoWcdma.getCellIdentity().getLac();
                    // getUarfcn needs API 24; below it, arfcn keeps whatever an earlier entry or
                    // the default left.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cellInfoData.arfcn = cellInfoWcdma.getCellIdentity().getUarfcn();
                    }
                    //cellSignalStrength
                    signalStrengthData.dbm = cellInfoWcdma.getCellSignalStrength().getDbm();
                    signalStrengthData.asuLevel = cellInfoWcdma.getCellSignalStrength().getAsuLevel();
                    signalStrengthData.level = cellInfoWcdma.getCellSignalStrength().getLevel();
                }

                //CellInfoLte
                if (cellInfo.getClass().getSimpleName().equals("CellInfoLte") && radioTechnology.equals("LTE")) {
                    CellInfoLte cellInfoLte = (CellInfoLte) cellInfo;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        cellInfoData.connectionStatus = cellInfoLte.getCellConnectionStatus();
                    }

                    //cellIdentity
                    cellInfoData.ci = cellInfoLte.getCellIdentity().getCi();
                    cellInfoData.cid = cellInfoLte.getCellIdentity().getCi();
                    cellInfoData.pci = cellInfoLte.getCellIdentity().getPci();
                    cellInfoData.tac = cellInfoLte.getCellIdentity().getTac();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cellInfoData.arfcn = cellInfoLte.getCellIdentity().getEarfcn();
                    }
                    //cellSignalStrength
                    signalStrengthData.dbm = cellInfoLte.getCellSignalStrength().getDbm();
                    signalStrengthData.level = cellInfoLte.getCellSignalStrength().getLevel();
                    signalStrengthData.asuLevel = cellInfoLte.getCellSignalStrength().getAsuLevel();
                    // RSRP/RSRQ/RSSNR (read via reflection before API 29)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        signalStrengthData.rsrp = cellInfoLte.getCellSignalStrength().getRsrp();
                        signalStrengthData.rsrq = cellInfoLte.getCellSignalStrength().getRsrq();
                        signalStrengthData.rssnr = cellInfoLte.getCellSignalStrength().getRssnr();
                    } else {
                        signalStrengthData.rsrp = ReflectionUtils.getIntField(cellInfoLte.getCellSignalStrength().getClass(), "mRsrp", cellInfoLte.getCellSignalStrength());
                        signalStrengthData.rsrq = ReflectionUtils.getIntField(cellInfoLte.getCellSignalStrength().getClass(), "mRsrq", cellInfoLte.getCellSignalStrength());
                        signalStrengthData.rssnr = ReflectionUtils.getIntField(cellInfoLte.getCellSignalStrength().getClass(), "mRssnr", cellInfoLte.getCellSignalStrength());
                    }

                }

                //CellInfoNr
                if (cellInfo.getClass().getSimpleName().equals("CellInfoNr") && radioTechnology.equals("NR")) {
                    CellInfoNr cellInfoNr = (CellInfoNr) cellInfo;
                    //cellIdentity
                    CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();
                    // グローバルセルID
                    cellIdentityNr.getNci();
                    // 物理セルID
                    cellIdentityNr.getPci();
                    // trackingAreaCode
                    cellIdentityNr.getTac();
                    cellInfoData.arfcn =cellIdentityNr.getNrarfcn();
                    CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr) cellInfoNr.getCellSignalStrength();
                    //csi-rsrp
                    cellSignalStrengthNr.getCsiRsrp();
                    //csi-rsrq
                    cellSignalStrengthNr.getCsiRsrq();
                    //csi-sinr
                    cellSignalStrengthNr.getCsiSinr();
                    //ss-rsrp
                    cellSignalStrengthNr.getSsRsrp();
                    //ss-rsrq
                    cellSignalStrengthNr.getSsRsrq();
                    //ss-sinr
                    cellSignalStrengthNr.getSsSinr();
                    signalStrengthData.asuLevel = cellSignalStrengthNr.getAsuLevel();
                    signalStrengthData.dbm = cellSignalStrengthNr.getDbm();
                    signalStrengthData.level = cellSignalStrengthNr.getLevel();
                }

                //CellInfoGsm
                if (cellInfo.getClass().getSimpleName().equals("CellInfoGsm") && radioTechnology.equals("GSM")) {
                    CellInfoGsm cellInfoGsm = (CellInfoGsm) cellInfo;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        cellInfoData.connectionStatus = cellInfoGsm.getCellConnectionStatus();
                    }
                    //cellIdentify
                    cellInfoData.cid = cellInfoGsm.getCellIdentity().getCid();
                    cellInfoData.lac = cellInfoGsm.getCellIdentity().getLac();
                    // getArfcn and getBsic need API 24. The GSM BSIC goes into baseStationId, the
                    // same field the CDMA branch uses for its base station ID.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        cellInfoData.arfcn = cellInfoGsm.getCellIdentity().getArfcn();
                        cellInfoData.baseStationId = cellInfoGsm.getCellIdentity().getBsic();
                    }
                    //cellSignalStrength
                    signalStrengthData.dbm = cellInfoGsm.getCellSignalStrength().getDbm();
                    signalStrengthData.level = cellInfoGsm.getCellSignalStrength().getLevel();
                    signalStrengthData.asuLevel = cellInfoGsm.getCellSignalStrength().getAsuLevel();
                }

            }
            // cellTypes keeps its default only for a null or empty list.
            if (tempBuffer.toString().length() > 0) {
                cellInfoData.cellTypes = tempBuffer.toString();
            }
        }

        objects[0] = cellInfoData;
        objects[1] = signalStrengthData;
		return objects;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public int getSignalLevel() {
		// Returns Integer.MAX_VALUE when no SignalStrength has arrived and 99 when no network is
		// connected. Otherwise it returns a 0 to 4 level, taken from the platform's getLevel or,
		// failing that, computed from raw values below.
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

		if (!isNetworkConnected()) {
			return 99;
		}

		int level = Integer.MAX_VALUE;

		// getDeclaredMethods looks only at methods declared on the runtime class, and the first
		// getLevel found is invoked. If the invocation throws, level stays MAX_VALUE and the
		// fallback below runs.
		for (Method method : signalStrength.getClass().getDeclaredMethods()) {
			if (method.getName().equals("getLevel")) {
				try {
					level = (Integer)method.invoke(signalStrength);
				} catch (Exception ex) {
					LogUtils.logError(context, getClass().getSimpleName(), "Failed to invoke getLevel.", ex);
				}
				break;
			}
		}

		// Compute the level ourselves when getLevel gave no result
		if (level == Integer.MAX_VALUE) {
			if (signalStrength == null || signalStrength.isGsm()) {
				// GSM
				int gsmLevel = signalStrength.getGsmSignalStrength();

				// A raw GSM strength of 99 is passed through as 99. Otherwise the bands are 0-2 to
				// 0, 3-4 to 1, 5-7 to 2, 8-11 to 3, and 12 and up to 4, so a reading of 10 gives
				// level 3.
				if (gsmLevel == 99) {
					level = 99;
				} else if (gsmLevel <= 2) {
					level = 0;
				} else if (gsmLevel >= 12) {
					level = 4;
				} else if (gsmLevel >= 8) {
					level = 3;
				} else if (gsmLevel >= 5) {
					level = 2;
				} else {
					level = 1;
				}
			} else if (serviceState != null
					// radio technology EVDO_0 (7), EVDO_A (8), EVDO_B (12)
					&& (getRadioTechnology() == 7
					|| getRadioTechnology() == 8
					|| getRadioTechnology() == 12)) {
				// 3G
				int evdoDbm = signalStrength.getEvdoDbm();
				int evdoSnr = signalStrength.getEvdoSnr();

				// first compute level based on dbm
				if (evdoDbm >= -65) {
					level = 4;
				} else if (evdoDbm >= -75) {
					level = 3;
				} else if (evdoDbm >= -90) {
					level = 2;
				} else if (evdoDbm >= -105) {
					level = 1;
				} else {
					level = 0;
				}

				// now check snr for level
				if (evdoSnr >= 7) { // level 4 sn/
					if (level > 4) {
						level = 4;
					}
				} else if (evdoSnr >= 5) { // level 3 sn
					if (level > 3) {
						level = 3;
					}
				} else if (evdoSnr >= 3) { // level 2 sn
					if (level > 2) {
						level = 2;
					}
				} else if (evdoSnr >= 1) { // level 1 sn
					if (level > 1) {
						level = 1;
					}
				} else { // sn < 1
					if (level > 0) {
						level = 0;
					}
				}
			} else {
				// 2G
				int cdmaDbm = signalStrength.getCdmaDbm();
				int cdmaEcio = signalStrength.getCdmaEcio();

				// As with EV-DO, the final level is the lower of the dBm level and the Ec/Io
				// level. For example, cdmaDbm -80 gives 3 and cdmaEcio -120 gives 2, so 2 is
				// returned.
				if (cdmaDbm >= -75) {
					level = 4;
				} else if (cdmaDbm >= -85) {
					level = 3;
				} else if (cdmaDbm >= -95) {
					level = 2;
				} else if (cdmaDbm >= -100) {
					level = 1;
				} else {
					level = 0;
				}

				// Use Ecio to determine cdma3gLevel if dbm indicates less quality
				int cdma3gLevel = 0;
				if (cdmaEcio >= -90) {
					cdma3gLevel = 4;
				} else if (cdmaEcio >= -110) {
					cdma3gLevel = 3;
				} else if (cdmaEcio >= -130) {
					cdma3gLevel = 2;
				} else if (cdmaEcio >= -150) {
					cdma3gLevel = 1;
				} else {
					cdma3gLevel = 0;
				}

				if (level > cdma3gLevel) {
					level = cdma3gLevel;
				}
			}
		}

		return level;
	}

	public int getGsmSignal() {
		// Returns the raw GSM strength from the last SignalStrength, unmapped; MAX_VALUE comes
		// back only when none has arrived.
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

		return signalStrength.getGsmSignalStrength();
	}

	/**
	 * Check if the active network is connected
	 */
	public boolean isNetworkConnected() {
		// Uses the active network of any kind, so a Wi-Fi connection counts as connected both for
		// getSignalLevel and for the listener's preference writes.
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/**
	 * CDMA (cdmaDbm) pointer
	 * @return If signal strength info is failed to read, Interger.MAX_VALUE is returned.
	 */
	public int getCdmaDbm() {
		// Like the other raw getters here, this reads the last SignalStrength from the listener
		// and does not check the phone or network type.
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

		return signalStrength.getCdmaDbm();
	}

	/**
	 * CDMA (cdmaEcio) pointer
	 * @return If signal strength info is failed to read, Interger.MAX_VALUE is returned.
	 */
	public int getCdmaEcio() {
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

		return signalStrength.getCdmaEcio();
	}

	/**
	 * EV-DO (Rev.0) (evdoDbm) pointer
	 * @return If signal strength info is failed to read, Interger.MAX_VALUE is returned.
	 */
	public int getEvdoDbm() {
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

		return signalStrength.getEvdoDbm();
	}

	/**
	 * EV-DO (Rev.0) (evdoEcio) pointer
	 * @return If signal strength info is failed to read, Interger.MAX_VALUE is returned.
	 */
	public int getEvdoEcio() {
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

		return signalStrength.getEvdoEcio();
	}

	/**
	 * data state
	 * @return	If telephonyManager is not exists, Intetger.MAX_VALUE is returned.
	 */
	public int getDataState() {
		// telephonyManager is set in the constructor, so MAX_VALUE comes back only when the
		// context supplied no telephony service.
		if (telephonyManager == null) {
			return Integer.MAX_VALUE;
		}

		return telephonyManager.getDataState();
	}

	/**
	 * screen status
	 * @return Screen status
	 */
	public boolean isScreenOn() {
		// Without a PowerManager, the screen is reported as off rather than unknown.
		if (powerManager != null) {
			return powerManager.isScreenOn();
		}
		return false;
	}

	/**
	 * LTE signal strength from the notifier bundle.
	 * @return	LTE Signal strength, Integer.MAX_VALUE if unavailable
	 */
	public int getLteSignalStrength() {
		// All five LTE getters share this shape. They return MAX_VALUE when there is no
		// SignalStrength or no bundle; otherwise they call Bundle.getInt, which yields 0 for a
		// missing key, so an empty bundle gives 0 rather than MAX_VALUE.
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

        Bundle bundle = getNotifierBundle();
        if (bundle != null) {
            return bundle.getInt("LteSignalStrength");
        }
		return Integer.MAX_VALUE;
	}

	/**
	 * The reference signal received power.
	 * @return LTE Rsrp
	 */
	public int getLteRsrp() {
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

        Bundle bundle = getNotifierBundle();
        if (bundle != null) {
            return bundle.getInt("LteRsrp");
        }
		return Integer.MAX_VALUE;
	}

	/**
	 * The reference signal received quality.
	 * @return LTE Rsrq
	 */
	public int getLteRsrq() {
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

        Bundle bundle = getNotifierBundle();
        if (bundle != null) {
            return bundle.getInt("LteRsrq");
        }
		return Integer.MAX_VALUE;
	}

	/**
	 * The signal to noise ratio of the reference signal
	 * @return LTE Rssnr
	 */
	public int getLteRssnr() {
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

        Bundle bundle = getNotifierBundle();
        if (bundle != null) {
            return bundle.getInt("LteRssnr");
        }
		return Integer.MAX_VALUE;
	}

	/**
	 * The Channel Quality Indicator
	 * @return LTE Cqi
	 */
	public int getLteCqi() {
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}

        Bundle bundle = getNotifierBundle();
        if (bundle != null) {
            return bundle.getInt("LteCqi");
        }
		return Integer.MAX_VALUE;
	}

	/**
	 * @return	system id if it's cdma cellInfo, INTEGER.MAX_VALUE if it's not cdma cellInfo
	 */
	public int getCdmaSystemId() {
		// Any location that is not a GsmCellLocation is cast to CdmaCellLocation, so only these
		// two location types are expected here.
		if (cellLocation == null) return Integer.MAX_VALUE;

		if (cellLocation instanceof GsmCellLocation) {
			return Integer.MAX_VALUE;
		} else {
			CdmaCellLocation cdma = (CdmaCellLocation)cellLocation;
			return cdma.getSystemId();
		}
	}

    @SuppressLint("NewApi")
    public int isAirplaneModeOn() {
		// Airplane mode is read from Settings.System below API 17 and from Settings.Global from
		// then on. Both reads default to 0, so a missing setting reports off (0).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0 ? 1 : 0;
		}
		return Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.AIRPLANE_MODE_ON, 0) != 0 ? 1 : 0;
	}

	@SuppressLint("NewApi")
	public int getDeviceIdleState() {
		// Returns MAX_VALUE when the Doze state cannot be read. Otherwise deep idle (1) is checked
		// before light idle (2), so 1 wins when both hold, and 0 means neither.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || powerManager == null) {
			return Integer.MAX_VALUE;
		}

		boolean isDeviceIdleMode = powerManager.isDeviceIdleMode();
		if (isDeviceIdleMode) {
			return 1;
		}

		if (isLightDeviceIdleMode()) {
			return 2;
		}

		return 0;
	}

    @SuppressLint("NewApi")
	public boolean isLightDeviceIdleMode() {
		// No public API is used here: the method reads PowerManager's private mService field and
		// calls isLightDeviceIdleMode on that object by reflection. Any exception, including a
		// missing field or method, is logged at debug level and reported as false.
		if (powerManager != null) {
			try	{
				Field mServiceField = powerManager.getClass().getDeclaredField("mService");
				boolean originalServiceAccessibleFlag = mServiceField.isAccessible();
				mServiceField.setAccessible(true);
				Object mService = mServiceField.get(powerManager);

				Method method = mService.getClass().getDeclaredMethod("isLightDeviceIdleMode");
				boolean originalMethodAccessibleFlag = method.isAccessible();
				method.setAccessible(true);
				boolean b = (Boolean) method.invoke(mService);

				// Restoring both flags leaves the field and the method exactly as accessible as
				// they were before the call.
				method.setAccessible(originalMethodAccessibleFlag);
				mServiceField.setAccessible(originalServiceAccessibleFlag);

				return b;
			} catch (Exception e) {
				LogUtils.logDebug(context, getClass().getSimpleName(), "Exception:" + e.getMessage());
			}
		}
		return false;
	}

	@SuppressLint("NewApi")
	public int getPowerSaveMode() {
		// isPowerSaveMode needs API 21. Earlier releases report MAX_VALUE rather than 0, so an
		// unknown state is distinct from power saving being off.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return powerManager.isPowerSaveMode() ? 1 : 0;
		}
		return Integer.MAX_VALUE;
	}

    public String getApnExtraInfo() {
        ConnectivityManager cm = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a mobile active network yields a value; Wi-Fi, no network or empty extra info all
        // give null. Any extra info is passed through CommonUtils.truncate with a limit of 30.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            return null;
        }
        if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = ni.getExtraInfo();
            if (!TextUtils.isEmpty(extraInfo)) {
                return CommonUtils.truncate(extraInfo, 30);
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    public int getDataNetworkType(){
        // Without READ_PHONE_STATE, or below API 24 where getDataNetworkType is missing,
        // NETWORK_TYPE_UNKNOWN is returned. Callers therefore cannot tell those cases apart from a
        // genuinely unknown type.
        if (!CommonUtils.hasPermission(context,"android.permission.READ_PHONE_STATE")) {
            return telephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return telephonyManager.getDataNetworkType();
        } else {
            return telephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    @SuppressLint("NewApi")
    public int getVoiceNetworkType() {
        // Applies the same permission and API 24 gates as getDataNetworkType, but for the voice
        // network.
        if (!CommonUtils.hasPermission(context,"android.permission.READ_PHONE_STATE")) {
            return telephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return telephonyManager.getVoiceNetworkType();
        } else {
            return telephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

	@SuppressLint("NewApi")
	public Integer getPreferredNetworkType() {
        // Returns null unless MODIFY_PHONE_STATE is held and a getPreferredNetworkType method is
        // found and succeeds. The overload taking an int is tried first, with Integer.MAX_VALUE as
        // its argument; the no-argument overload is tried only when that one is absent. Any
        // exception from the lookup, the invoke or the cast is logged and gives null.
        Integer preferredNetwork = null;
	    try {
	        if (CommonUtils.hasPermission(context, Manifest.permission.MODIFY_PHONE_STATE)) {
                Class paramTypes[] = new Class[1];
                paramTypes[0] = int.class;
                Method method = findMethod("getPreferredNetworkType", TelephonyManager.class, paramTypes);
                if (method != null) {
                    Object args[] = new Object[1];
                    args[0] = Integer.MAX_VALUE;
                    preferredNetwork = (Integer) method.invoke(telephonyManager, args);
                    LogUtils.logDebug(context, getClass().getSimpleName(), "preferredNetwork ARG:" + preferredNetwork);
                } else {
                    method = findMethod("getPreferredNetworkType", TelephonyManager.class, null);
                    if (method != null) {
                        preferredNetwork = (Integer) method.invoke(telephonyManager);
                    }
                    LogUtils.logDebug(context, getClass().getSimpleName(), "preferredNetwork:" + preferredNetwork);
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug(context, getClass().getSimpleName(), "Exception:" + e.getMessage());
        }
        return preferredNetwork;
	}

    @SuppressLint("NewApi")
	public int isIgnoringBatteryOptimizations(){
		// Below API 23, or without a PowerManager, the app is reported as not exempt (0) rather
		// than unknown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager != null) {
			String packageName =context.getPackageName();
			if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
				return 1;
			}
		}
		return 0;
	}

    /*
    is carrier aggregation in use (true if in use, false if not, null for unknown)
     */
    public Boolean isUsingCarrierAggregation() {
        // When no listener update has arrived, a snapshot from fetchServiceState is stored in
        // serviceState and reused by later calls until the listener replaces it. The flag itself
        // is read from ServiceState's private mIsUsingCarrierAggregation field through
        // ReflectionUtils.
        if (serviceState == null) {
			serviceState = fetchServiceState();
            if (serviceState == null) {
                return null;
            }
        }
        return ReflectionUtils.getBooleanField(ServiceState.class, "mIsUsingCarrierAggregation", serviceState);
    }

	public int getNetworkConnectionType(int networkType) {
		// Maps the active network to 1 for Wi-Fi, 4 for mobile on LTE and 6 for any other known
		// mobile type, so mobile with NETWORK_TYPE_HSPA gives 6. A mobile network with
		// NETWORK_TYPE_UNKNOWN falls through to 0, as does a disconnected network or one that is
		// neither mobile nor Wi-Fi.
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			int connectionType;
			if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			    // Check 4G
                connectionType = 6; // mobile, not LTE
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    connectionType = 4; // LTE
                }

			    if (networkType != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    return connectionType;
                }
			} else if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                connectionType = 1; // Wi-Fi
				return connectionType;
			}
		}
		return 0; // not connected or unknown
	}

	/**
	 * Converted LTE's RSSNR.
	 *
	 * @param subType TelephonyManager.NETWORK_TYPE_***
	 * @return converted RSSNR, Integer.MAX_VALUE if not LTE or unknown.
	 */
	public int toLteRssnr(int subType, int rssnr) {
		// Non-LTE subtypes and the two listed inputs give MAX_VALUE. Otherwise 94 is subtracted
		// from the magnitude of rssnr: 30 gives -64, and -10 gives 10 - 94 = -84.
		if (subType != TelephonyManager.NETWORK_TYPE_LTE) {
			return Integer.MAX_VALUE; // UNKNOWN
		}
		if (rssnr == 0x63 || rssnr == Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		if (rssnr >= 0) {
			return rssnr - 94;
		} else {
			return (-rssnr - 94);
		}
	}

    /**
     * Get WCDMA's Ec/Io.
     * UMTS/HSPA network types only
     */
    public int getWcdmaEcio(int subType, int rscp, int ecio) {
        // Ec/Io is reported only for UMTS and HSPA-family subtypes, and only when RSCP lies in
        // -119..-32.
        if (!((subType == TelephonyManager.NETWORK_TYPE_UMTS)
                || (subType == TelephonyManager.NETWORK_TYPE_HSDPA)
                || (subType == TelephonyManager.NETWORK_TYPE_HSPA)
                || (subType == TelephonyManager.NETWORK_TYPE_HSUPA)
                || (subType == TelephonyManager.NETWORK_TYPE_HSPAP))) {
        	    return Integer.MAX_VALUE;
        }

        if ((rscp > -120) && (rscp <= -32)) {
            // Values in -20..-2 are taken as dB as they stand. Values in -199..-21 are treated as
            // tenths and divided by 10 with truncation toward zero, so -125 gives -12. The value
            // -1, zero, positives and -200 or below all give MAX_VALUE.
            if (ecio >= -20 && ecio < -1) {
                return ecio;
            } else if (ecio > -200 && ecio < -20) {
                // value reported in tenths of a dB
                ecio = ecio / 10;
                return ecio;

            } else {
                return Integer.MAX_VALUE;
            }
        } else {
            return Integer.MAX_VALUE;
        }
    }

	/**
	 * Format cellId as PLMN followed by the 7-digit hex cell ID (LTE only).
	 *
	 * @param networkType
	 * @param cellId  cell Id.
	 * @return        if cellId is invalid or the network is not LTE, return null. otherwise return formatted cellId.
	 */
	public String formatCellId(int networkType, int cellId, String plmn) {
		// Only NETWORK_TYPE_LTE produces a string. The cell ID becomes upper-case hex, is
		// left-padded with "0" through CommonUtils.padLeft to width 7, and is appended to plmn, so
		// plmn "00101" and cellId 0x1A2B3C give "0010101A2B3C". Any other type, a cellId of -1 or
		// MAX_VALUE, or an exception gives null.
		String ret = null;
		if ((cellId == Integer.MAX_VALUE) || (cellId == -1)) {
			return ret;
		}
		try {
			String cellidToHex = Integer.toHexString(cellId).toUpperCase();
			String paddedCellidToHex = CommonUtils.padLeft(cellidToHex, "0", 7);

			switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_LTE:
					ret = String.format("%s%s", plmn, paddedCellidToHex);
					break;
				default:
					break;
			}
		} catch (Exception e) {
			ret = null;
		}
		return ret;
    }

	/**
	 * Format cellId as prefix, network ID and the 7-digit hex cell ID (not for LTE).
	 *
	 * @param networkType
	 * @param cellId  cell Id.
	 * @return        if cellId is invalid or the network is LTE, return null. otherwise return formatted cellId.
	 */
	public String formatCellIdWithPrefix(int networkType, int cellId, String rncPrefix, int networkId) {
		// Does the reverse of formatCellId: LTE gives null, and every other type gives rncPrefix,
		// then networkId in decimal, then the padded hex cell ID. For example, prefix "R",
		// networkId 12 and cellId 255 give "R12" followed by "00000FF".
		String ret = null;
		if ((cellId == Integer.MAX_VALUE) || (cellId == -1)) {
			return ret;
		}
		try {
			String cellidToHex = Integer.toHexString(cellId).toUpperCase();
			String paddedCellidToHex = CommonUtils.padLeft(cellidToHex, "0", 7);

            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    break;
                default:
                    ret = String.format("%s%d%s", rncPrefix, networkId, paddedCellidToHex);
                    break;
            }
		} catch (Exception e) {
			ret = null;
		}
		return ret;
	}

	/**
	 * Find method by method name.
	 * @param methodName	method name
	 * @param targetCls		target class object
	 * @param paramTypes	method parameters
	 * @return	If NoSuchMethodException is occurred, null is returned.
	 */
	public Method findMethod(String methodName, Class targetCls, Class[] paramTypes) {
		// Looks the class up again by name and uses getMethod, so only public methods, including
		// inherited ones, are found, and a null paramTypes means no parameters. A missing class or
		// method is logged at debug level and gives null. setAccessible(true) is set on any method
		// found before it is returned.
		Method findMethod = null;
		try	{
			Class[] apiClass;
			apiClass = new Class[1];
			apiClass[0] = Class.forName(targetCls.getName());
			findMethod = apiClass[0].getMethod(methodName, paramTypes);
			findMethod.setAccessible(true);
		} catch (ClassNotFoundException e) {
			LogUtils.logDebug(context, this.getClass().getSimpleName(), "Exception:" + e.getMessage());
		} catch (NoSuchMethodException e) {
			LogUtils.logDebug(context, this.getClass().getSimpleName(), "Exception:" + e.getMessage());
		}
		return findMethod;
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public void startListening() {
		// Registers at most one PhoneStateListener per instance, so while phoneStateListener is
		// non-null further calls do nothing. Without coarse or fine location permission, the
		// listener is dropped again and a later call can retry. If registration throws, the outer
		// catch logs it and the listener stays set, so no retry happens.
		if (phoneStateListener == null) {
			LogUtils.logDebug(context, this.getClass().getSimpleName(), "bindSignalStrength");
			phoneStateListener = new PhoneStateListener() {

				// Each callback only replaces one state field; the getters read these fields later
				// rather than the callbacks pushing values anywhere.
				public void onCellLocationChanged(CellLocation location) {
					super.onCellLocationChanged(location);
					cellLocation = location;
				};

				public void onServiceStateChanged(ServiceState serviceState) {
					super.onServiceStateChanged(serviceState);
					SignalStrengthResolver.this.serviceState = serviceState;
					LogUtils.logDebug(context, TAG, "serviceState updated");
				}

				// Besides storing the new strength, this saves the operator code and name under
				// "PLMN" and "CarrierName" whenever any network is connected. getPlmn and
				// getCarrierName fall back to these saved values when TelephonyManager returns
				// empty ones, and commit writes them synchronously.
				public void onSignalStrengthsChanged(SignalStrength signalStrength) {
					super.onSignalStrengthsChanged(signalStrength);
					SignalStrengthResolver.this.signalStrength = signalStrength;
					LogUtils.logDebug(context, TAG, "_signalStrength updated");
					if (isNetworkConnected()) {
						String plmn = telephonyManager.getNetworkOperator();
						String carrierName = telephonyManager.getNetworkOperatorName();

						SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("PLMN", plmn);
						editor.putString("CarrierName", carrierName);
						editor.commit();
					}
				}
			};
			try {
				if (!(CommonUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
						CommonUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))) {
					// Nothing is registered, so a later call tries again.
					phoneStateListener = null;
					return;
				}
				// LISTEN_CELL_INFO is requested only from API 17. If that registration raises
				// SecurityException, it is retried without cell info so the other three kinds of
				// update still arrive.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION
							| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
							| PhoneStateListener.LISTEN_SERVICE_STATE);
				} else {
					try {
						telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_INFO
								| PhoneStateListener.LISTEN_CELL_LOCATION
								| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
								| PhoneStateListener.LISTEN_SERVICE_STATE);
					} catch (SecurityException e) {
						LogUtils.logError(context, getClass().getSimpleName(), "SecurityException", e);
						telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION
								| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
								| PhoneStateListener.LISTEN_SERVICE_STATE);
					}
				}
				// On API 29 and later, a fresh cell info update is requested once. Its callback
				// discards the results, and executor runs it inline on the delivering thread.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					//最初の取得
					CellInfoCallbackImpl cellCallBack = new CellInfoCallbackImpl();
					telephonyManager.requestCellInfoUpdate(executor, cellCallBack);
				}
			} catch (Exception se) {
				LogUtils.logError(context, getClass().getSimpleName(), "SecurityException", se);
			}
		}
	}

    /**
     * Runs each task synchronously on the calling thread; an Exception from a task is logged
     * instead of propagating.
     */
    public Executor executor = new Executor() {
		@Override
		public void execute(Runnable runnable) {
			try{
				runnable.run();
			}catch (Exception e){
				LogUtils.logError(context, TAG, "ExecutorException", e);
			}
		}
	};

    /**
     * Static, so it holds no reference to the resolver. It is only the callback that
     * requestCellInfoUpdate requires, and onCellInfo ignores the list.
     */
    @SuppressLint("NewApi")
    public static class CellInfoCallbackImpl extends TelephonyManager.CellInfoCallback {

        @Override
        public void onCellInfo(List<CellInfo> cellInfo) {
            // Results are not used here.
        }
    }

	public Boolean isDataRoaming() {
		// Uses the same lazy fetch as isUsingCarrierAggregation. The flag comes from
		// ServiceState's private mIsDataRoamingFromRegistration field, and null means no
		// ServiceState could be had.
		if (serviceState == null) serviceState = fetchServiceState();
		if (serviceState == null) {
			return null;
		} else {
			return ReflectionUtils.getBooleanField(ServiceState.class, "mIsDataRoamingFromRegistration", serviceState);
		}
	}

/*
	Returns the cell bandwidths joined with commas, or null if unavailable.
*/
	public String getCellBandwidths() {
		// Needs API 28 for getCellBandwidths, and an empty array gives null. Otherwise the values
		// are joined by CommonUtils.joinInts with "," between them, so [20000, 10000] gives
		// "20000,10000".
		if (serviceState == null) serviceState = fetchServiceState();
		if (serviceState == null) {
			return null;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
			serviceState != null) {
			int[] serviceStateValue = this.serviceState.getCellBandwidths();
			if (serviceStateValue.length > 0) {
				return CommonUtils.joinInts(serviceStateValue, ",");
			} else {
				return null;
			}
		} else {
			return null;
		}
	}


/*	
	Get actual channel number
	@output = channelNumber, or null if unavailable.
*/
	public Integer getChannelNumber() {
		// A getChannelNumber result of -1 means no channel and is returned as null. Below API 28
		// the result is also null.
		if (serviceState == null) serviceState = fetchServiceState();
		if (serviceState == null) {
			return null;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
			serviceState != null) {
			int serviceStateValue = this.serviceState.getChannelNumber();
			if (serviceStateValue != -1) {
				return Integer.valueOf(serviceStateValue);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
/*	
	Get duplex mode
	@return = duplex mode, or null if unknown (0) or unavailable
*/
	public Integer getDuplexMode() {
		// Like getChannelNumber, this fetches and stores a ServiceState snapshot first if none is
		// held, and it needs API 28.
		if (serviceState == null) serviceState = fetchServiceState();
		if (serviceState == null) {
			return null;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
			serviceState != null) {
			int serviceStateValue = this.serviceState.getDuplexMode();
			if (serviceStateValue != 0) {
				return Integer.valueOf(serviceStateValue);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}



	public final Bundle getNotifierBundle() {
		// Finds the hidden fillInNotifierBundle method on the SignalStrength runtime class and
		// lets it write into a new Bundle. If the method is absent, the result is null. If the
		// invoke throws, the Bundle has already been created, so an empty Bundle is returned and
		// the LTE getters then read 0 from it.
		if (this.signalStrength == null) {
			return null;
		}
		Bundle bundle = null;
		for (Method method : signalStrength.getClass().getDeclaredMethods()) {
			if (method.getName().equals("fillInNotifierBundle")) {
				try {
					bundle = new Bundle();
					method.invoke(signalStrength, bundle);
				} catch (Exception ex) {
					LogUtils.logError(context, getClass().getSimpleName(), "Failed to invoke fillInNotifierBundle.", ex);
				}
				break;
			}
		}
        return bundle;
	}

    @SuppressLint("NewApi")
    public final ServiceState fetchServiceState() {
        // Returns a one-off snapshot, not a registration. It gives null without READ_PHONE_STATE
        // or below API 26, where TelephonyManager.getServiceState is missing. Callers store the
        // result in serviceState.
        if (!CommonUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return telephonyManager.getServiceState();
        }
        return null;
    }

	/**
	 * Get WCDMA's RSSI
	 * For UMTS/HSPA network types, RSCP is returned when it is in range,
	 * otherwise the RSSI converted from ASU to dBm.
	 * If it cannot be determined, Integer.MAX_VALUE will be returned.
	 *
	 * @param subType
	 * @param rssi
	 * @param rscp
	 * @return
	 */
	public int getWcdmaRssi(int subType, int rssi, int rscp) {
		// An RSCP in -119..-32 is preferred. Otherwise a non-negative rssi is taken as ASU and
		// converted to dBm by 2 * rssi - 113, so 20 gives -73, while a negative rssi is returned
		// unchanged. An rscp of MAX_VALUE, an rssi of 99 or MAX_VALUE, or a subtype outside the
		// listed ones all give MAX_VALUE.
		if (rscp == Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		if ((subType == TelephonyManager.NETWORK_TYPE_UMTS)
				|| (subType == TelephonyManager.NETWORK_TYPE_HSDPA)
				|| (subType == TelephonyManager.NETWORK_TYPE_HSPA)
				|| (subType == TelephonyManager.NETWORK_TYPE_HSUPA) || (subType == 15)) {
			if ((rscp > -120) && (rscp <= -32)) {
				return rscp;
			}
			if ((rssi != 99) && (rssi != Integer.MAX_VALUE)) {
				if (rssi >= 0) {
					rssi = rssi * 2 - 113;
				}
				return rssi;
			}
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Split Cell ID.
	 *
	 * @param networkType  Network Type
	 * @param cellId  base station ID.
	 * @return  int array, [0]:rncNum, [1]:cellId
	 */
	public int[] getCellIdParts(int networkType, int cellId) {
		// For LTE, the value is split into its upper bits and its low 8 bits, so 0x1A2B3C gives
		// [0x1A2B, 0x3C]. For other types, a value above 0xFFFF is split at 16 bits, so 0x12345
		// gives [1, 0x2345]. Any other nonzero value (negatives included, apart from -1) goes
		// whole into [0] with [1] MAX_VALUE. A cellId of 0, -1 or MAX_VALUE leaves both parts
		// MAX_VALUE.
		int[] parts = new int[]{Integer.MAX_VALUE, Integer.MAX_VALUE};
		if (cellId == Integer.MAX_VALUE || cellId == -1) {
			return parts;
		}
		switch (networkType) {
			case TelephonyManager.NETWORK_TYPE_LTE:
				parts[0] = (cellId >> 8);
				parts[1] = (cellId & 0xFF);
				break;
			default:
				if (cellId > 0xFFFF) {
					parts[0] = cellId >> 16;
					parts[1] = (cellId & 0xFFFF);
				} else {
					if (cellId != 0) {
						parts[0] = cellId;
						parts[1] = Integer.MAX_VALUE;
					}
				}
				break;
		}
		return parts;
	}

	public int getRadioTechnology() {
        // Callers must ensure serviceState is non-null. The hidden getRadioTechnology method is
        // searched for among the methods declared on the ServiceState runtime class, and 0 is
        // returned when it is absent or its invocation fails.
        Method[] declaredMethods = serviceState.getClass().getDeclaredMethods();
        for (Method method : declaredMethods) {
            if (method.getName().equals("getRadioTechnology")) {
                try {
                    Object value = method.invoke(serviceState);
                    int result = ((Integer) value).intValue();
                    return result;
                } catch (Exception ex) {
                    LogUtils.logError(context, getClass().getSimpleName(), "Failed to invoke getRadioTechnology.", ex);
                }
                break;
            }
        }
        return 0;
	}

	/**
	 * 通信キャリアID取得
	 * telephonyManagerから取得できない時はSharedPreferencesに保持した前回の値を返す
	 * @return NETWORK_OPERATOR if failed to read, NULL is returned.
	 */
	public String getPlmn() {
        // A value from TelephonyManager is not saved here. The fallback reads what the listener
        // last stored under "PLMN", defaulting to an empty string. The result is returned only
        // when TextChecks.hasNumericPrefix accepts it, and null otherwise.
        String plmn = telephonyManager.getNetworkOperator();
        if (TextUtils.isEmpty(plmn)) {
            plmn = context.getSharedPreferences(this.getClass().getSimpleName(), Context.MODE_PRIVATE).getString("PLMN", "");
        }
		if (TextChecks.hasNumericPrefix(plmn)) return plmn;
		return null;
	}

	/**
	 * キャリア名取得
	 * telephonyManagerから取得できない時はSharedPreferencesから取得
	 * @return キャリア名
	 */
	public String getCarrierName() {
        // Unlike getPlmn there is no format check, so an empty string comes back when neither
        // source has a name.
        String carrierName = telephonyManager.getNetworkOperatorName();
        if (TextUtils.isEmpty(carrierName)) {
            carrierName = context.getSharedPreferences(this.getClass().getSimpleName(), Context.MODE_PRIVATE).getString("CarrierName", "");
        }
		return carrierName;
	}

	/**
	 * SIMキャリアID取得
	 * 取得できた時は保存し、取得できなかった時は自分で保存した値を利用
	 */
	public String getSimPlmn() {
        // Every non-empty SIM operator code is saved under "PLMNSIM" before the check, so the
        // fallback holds the last code seen. As in getPlmn, the value is returned only when
        // TextChecks.hasNumericPrefix accepts it.
        String simOperator = telephonyManager.getSimOperator();
        if (TextUtils.isEmpty(simOperator)) {
            simOperator = context.getSharedPreferences(this.getClass().getSimpleName(), Context.MODE_PRIVATE).getString("PLMNSIM", "");
        } else {
            SharedPreferences sp = context.getSharedPreferences(this.getClass().getSimpleName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("PLMNSIM", simOperator);
            editor.commit();
        }
        if (TextChecks.hasNumericPrefix(simOperator)) return simOperator;
        return null;
	}

	/**
	 * SIMのキャリア名取得
	 */
	public String getSimCarrierName() {
        // Unlike getSimPlmn, the result is not checked, so an empty string is possible when
        // nothing has been stored under "CarrierNameSIM".
        String simOperatorName = telephonyManager.getSimOperatorName();
        if (TextUtils.isEmpty(simOperatorName)) {
            simOperatorName = context.getSharedPreferences(this.getClass().getSimpleName(), Context.MODE_PRIVATE).getString("CarrierNameSIM", "");
        } else {
            SharedPreferences sp = context.getSharedPreferences(this.getClass().getSimpleName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("CarrierNameSIM", simOperatorName);
            editor.commit();
        }
        return simOperatorName;
	}

	/**
	 * SIMカード状態取得
	 */
	public Integer getSimState() {
        // The primitive from TelephonyManager is autoboxed, so the Integer here is never null.
        return telephonyManager.getSimState();
	}

	/**
	 * 通信速度（Mbps）取得
	 * @return 取れない場合はInteger.MAX_VALUE
	 */
	public int getWifiLinkSpeed() {
		// Any Wi-Fi state other than WIFI_STATE_ENABLED, including enabling, gives MAX_VALUE, as
		// does missing connection info.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				return wifiInfo.getLinkSpeed();
			}
		}
        return Integer.MAX_VALUE;
	}

	/**
	 * Wi-FiのRSSI（電波強度）取得
	 * @return 取れない場合はInteger.MAX_VALUE
	 */
	public int getWifiRssi() {
		// Uses the same gating as getWifiLinkSpeed; the RSSI is the dBm value WifiInfo reports for
		// the current connection.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				return wifiInfo.getRssi();
			}
		}
        return Integer.MAX_VALUE;
	}

	/**
	 * Wi-Fi スキャン結果の件数取得
	 * @return 取れない場合は0
	 */
	public int getWifiScanCount() {
		// Returns the size of the last cached scan list, since nothing here starts a new scan. A
		// disabled radio, a null list or an empty list all give 0.
		if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
			List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null && scanResults.size() > 0) {
                return scanResults.size();
            }
		}
        return 0;
	}

	public int getServiceStateCode() {
        // Unlike the ServiceState getters above, this does not fetch a snapshot. It stays
        // MAX_VALUE until the listener or one of those getters has stored one.
        return serviceState != null ? serviceState.getState() : Integer.MAX_VALUE;
	}

	/**
	 * NETWORK_ID and BASE_STATION_ID pointer
	 * @return If cellInfo is GsmCellLocation or failed to read info, Integer.MAX_VALUE is returned.
	 */
	public int getBaseStationId() {
		// This getter and the next three read CdmaCellLocation values, with the same cast rule as
		// getCdmaSystemId.
		if (cellLocation == null) return Integer.MAX_VALUE;

		if (cellLocation instanceof GsmCellLocation) {
			return Integer.MAX_VALUE;
		} else {
			CdmaCellLocation cdma = (CdmaCellLocation)cellLocation;
			return cdma.getBaseStationId();
		}
	}

	/**
	 * Base Station Latitude pointer
	 * @return If cellInfo is GsmCellLocation or failed to read info, Integer.MAX_VALUE is returned.
	 */
	public int getBaseStationLatitude() {
		if (cellLocation == null)
			return Integer.MAX_VALUE;
		if (cellLocation instanceof GsmCellLocation) {
			return Integer.MAX_VALUE;
		} else {
			CdmaCellLocation cdma = (CdmaCellLocation)cellLocation;
			return cdma.getBaseStationLatitude();
		}
	}

	/**
	 * Base Station Longitude pointer
	 * @return If cellInfo is GsmCellLocation or failed to read info, Integer.MAX_VALUE is returned.
	 */
	public int getBaseStationLongitude() {
		if (cellLocation == null)
			return Integer.MAX_VALUE;
		if (cellLocation instanceof GsmCellLocation) {
			return Integer.MAX_VALUE;
		} else {
			CdmaCellLocation cdma = (CdmaCellLocation)cellLocation;
			return cdma.getBaseStationLongitude();
		}
	}

	/**
	 * CDMA Network id pointer
	 * @return If cellInfo is GsmCellLocation or failed to read info, Integer.MAX_VALUE is returned.
	 */
	public int getCdmaNetworkId() {
		if (cellLocation == null) return Integer.MAX_VALUE;

		if (cellLocation instanceof GsmCellLocation) {
			return Integer.MAX_VALUE;
		} else {
			CdmaCellLocation cdma = (CdmaCellLocation)cellLocation;
			return cdma.getNetworkId();
		}
	}

	/**
	 * GSM CID (CellID) pointer
	 * @return If cellInfo is CdmaCellLocation or failed to read info, Integer.MAX_VALUE is returned.
	 */
	public int getGsmCid() {
		// Logs the call and the value at debug level. A CdmaCellLocation or no location gives
		// MAX_VALUE.
		LogUtils.logDebug(context, getClass().getSimpleName(), "getCid");
		if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
			GsmCellLocation gcl = (GsmCellLocation)cellLocation;
			LogUtils.logDebug(context, getClass().getSimpleName(), String.valueOf(gcl.getCid()));
			return gcl.getCid();
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * All registered Cell info
	 * @return If none is registered or failed to read, empty list is returned.
	 */
	@SuppressLint("NewApi")
	public List<CellInfo> getRegisteredCellInfo() {
		// Always returns a new list, never null. The list stays empty below API 17, without
		// location permission, or when getAllCellInfo gives null. Registered cells keep the order
		// getAllCellInfo gave them.
		List<CellInfo> cellInfoList = new ArrayList<CellInfo>();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			return cellInfoList;
		if (!(CommonUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ||
				CommonUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION))) {
			return cellInfoList;
		}
		List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();
		if (allCellInfo != null) {
			Iterator<CellInfo> itr = allCellInfo.iterator();
			while (itr.hasNext()) {
				final CellInfo info = itr.next();
				if (!info.isRegistered())
					continue;
				cellInfoList.add(info);
			}
		}
		return cellInfoList;
	}

	/**
	 * NETWORK TYPE name
	 * @return GSM/WCDMA/CDMA/LTE/NR/UNKNOWN
	 */
	public String getNetworkTypeName() {
		// These names are the radioTechnology strings collectCellData compares against. CDMA 1x
		// and the EV-DO and eHRPD family all map to "CDMA", and any type not listed, including
		// NETWORK_TYPE_UNKNOWN, stays "UNKNOWN".
		String ret = "UNKNOWN";
		switch (getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				ret = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				ret = "GSM";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				ret = "CDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				ret = "WCDMA";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case 19: // NETWORK_TYPE_LTE_CA
				ret = "LTE";
				break;
			case TelephonyManager.NETWORK_TYPE_NR:
				ret = "NR";
				break;
		}
		return ret;
	}

	/**
	 * EVDO-Snr pointer
	 * @return If cellInfo is failed to read, Integer.MAX_VALUE is returned.
	 */
	public int getEvdoSnr() {
		if (signalStrength == null)
			return Integer.MAX_VALUE;

		return signalStrength.getEvdoSnr();
	}

	/**
	 * GSM LAC pointer
	 * @return If cellInfo is CdmaCellLocation or failed to read info, Integer.MAX_VALUE is returned.
	 */
	public int getGsmLac() {
		if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
			GsmCellLocation gcl = (GsmCellLocation)cellLocation;
			return gcl.getLac();
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * GSM PSC pointer
	 * @return If cellInfo is CdmaCellLocation or failed to read info, Integer.MAX_VALUE is returned.
	 */
	public int getGsmPsc() {
		// The PSC is read by reflection through getPsc declared on the GsmCellLocation runtime
		// class. A missing method or a failed invoke gives MAX_VALUE.
		if (cellLocation != null && cellLocation instanceof GsmCellLocation) {
			for (Method method : cellLocation.getClass().getDeclaredMethods()) {
				if (method.getName().equals("getPsc")) {
					try {
						Object value = method.invoke(cellLocation);
						int result = ((Integer)value).intValue();
						return result;
					} catch (Exception ex) {
						LogUtils.logError(context, getClass().getSimpleName(), "Failed to invoke getPsc.", ex);
					}
					break;
				}
			}
		}
		return Integer.MAX_VALUE;
	}

	public int getNetworkType() {
        // A non-zero type from TelephonyManager is returned as is. A 0 (NETWORK_TYPE_UNKNOWN)
        // triggers a second try from the subtype of a connected mobile active network, and
        // otherwise 0 is returned.
        int networkType = telephonyManager.getNetworkType();
        if (networkType != 0) {
            return networkType;
        }
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int type = networkInfo.getSubtype();
            return type;
        }
		return networkType;
	}

	/**
	 * Current PHONE_TYPE pointer
	 * @return PHONE_TYPE constants defined in TelephonyManager
	 */
	public int getPhoneType() {
        return telephonyManager.getPhoneType();
	}

	/**
	 * CDMA (cdmaDbm) or EV-DO (Rev.0) (evdoDbm) pointer, according to the current device PhoneType (CDMA or EVDO)
	 * @return If signal strength info is failed to read, Interger.MAX_VALUE is returned.
	 */
	public int getCdmaOrEvdoDbm() {
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}
		// The CDMA reading is chosen only when the phone type is CDMA and the network type is
		// exactly NETWORK_TYPE_CDMA. Every other combination, including 1xRTT or a GSM phone,
		// returns the EV-DO reading.
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
			&& this.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA) {
			return signalStrength.getCdmaDbm();
		}
		return signalStrength.getEvdoDbm();
	}

	/**
	 * CDMA (cdmaEcio) or EV-DO (Rev.0) (evdoEcio) pointer, according to the current device PhoneType (CDMA or EVDO)
	 * @return If signal strength info is failed to read, Interger.MAX_VALUE is returned.
	 */
	public int getCdmaOrEvdoEcio() {
		if (signalStrength == null) {
			return Integer.MAX_VALUE;
		}
		// Uses the same selection rule as getCdmaOrEvdoDbm, but for Ec/Io.
		if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA
			&& this.getNetworkType() == TelephonyManager.NETWORK_TYPE_CDMA) {
			return signalStrength.getCdmaEcio();
		}
		return signalStrength.getEvdoEcio();
	}

}
