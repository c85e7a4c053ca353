/*
 * Fetches speed-measurement parameters for one country from the server and stores them locally,
 * keeping an API version for each country. The constructor takes the version from a stored
 * "country:version" list, records the country in preferences and builds the request URL. fetch
 * then runs fetchParameters under a class-wide lock. A response with a non-empty parameter list
 * replaces the country's stored SpeedParameter and MeasureParameter rows and raises the stored
 * version by one, so the next request asks for the next version.
 */
package app.speed.param;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.background.util.LogUtils;
import app.background.util.PreferenceStore;

import app.http.Utils;

import app.data.dao.SpeedParameterDao;
import app.data.dao.SpeedStore;

import action.log.mapping.MeasureParameter;
import action.log.mapping.SpeedParameter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeedParamRequest {
	public String requestUrl;
	public Context context;
	public String authToken;
	public int apiVersion;
	public String countryCode;
	/**
	 * Maps a country code to its version string. It is parsed from a comma-separated "CC:n" list
	 * and written back only after a fetch that saved parameters.
	 */
	public HashMap<String, String> apiVersions;

	/**
	 * Because the lock is static, fetch calls on every instance run one at a time, not only calls
	 * on the same object.
	 */
	public static Object lock = new Object();

	public SpeedParamRequest(Context context, String countryCode) {
		this.context = context;
		this.authToken = PreferenceStore.getAuthenticationKey(context);
		this.countryCode = countryCode;

		String prevCountryCode = Utils.getSpeedCountryVersion(this.context);
		// The stored list is used only when the value from Utils.getSpeedCountryVersion is null or
		// equals this country. Otherwise the defaults are used, so a later save writes those
		// defaults for the other countries: stored "JP:3,US:2", previous "JP", requested "US"
		// saves "JP:1,US:2" on success.
		if (prevCountryCode == null || prevCountryCode.equals(countryCode)) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			String apiVerString = pref.getString("pref_key_speed_api_ver_string_new20180827", "JP:1,US:1");
			this.apiVersions = parseVersions(apiVerString);
		} else {
			this.apiVersions = parseVersions("JP:1,US:1");
		}

		// A country missing from the list starts at version 1. For example, "DE" with "JP:1,US:1"
		// adds DE:1.
		if (!this.apiVersions.containsKey(countryCode)) {
			this.apiVersions.put(countryCode, "1");
		}

		String verStr = this.apiVersions.get(countryCode);
		int ver = 1;

		// A version string that is not an integer leaves ver at 1.
		try {
			ver = Integer.valueOf(verStr);
		} catch (Exception e) {
			/* nop */
		}

		this.apiVersion = ver;


		SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			SharedPreferences.Editor editor = defaultSharedPreferences.edit();
			// The country is recorded on every construction, whether or not a fetch follows or
			// succeeds.
			editor.putString("pref_key_speed_country_ver", countryCode);
			editor.commit();
		} catch (Exception e) {
			LogUtils.logError(context, "LorraraPreferenceManager", "putString", e);
		}

		// 速度計測用パラメータのリクエストURL作成
		this.requestUrl = String.format("%s%s?ostype=android&countrycode=%s&apiver=%d", PreferenceStore.getServerBaseUrl(context), "/appparam/speedparam", countryCode, this.apiVersion);
	}

	public boolean fetch() {
		synchronized (lock) {
			return fetchParameters();
		}
	}

	public boolean fetchParameters() {
		HttpURLConnection conn = null;
		boolean result = false;

		try {
			URL url = new URL(this.requestUrl);
			LogUtils.logDebug(context, "NeParameterRequest", String.format("URL:%s", this.requestUrl));
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// Connecting and each read fail after 10 seconds, and the exception lands in the outer
			// catch.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("X-Authentication-Lorrara", this.authToken);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setUseCaches(false);
			conn.connect();

			int status = conn.getResponseCode();
			LogUtils.logDebug(context, "NeParameterRequest", String.format("Response: %s(%s)", status, conn.getResponseMessage()));

			if (status == HttpURLConnection.HTTP_OK) {
				JSONObject json;

				String bodyStr = this.readResponse(conn);
				// An empty body is not parsed, so nothing is stored and the result stays false.
				if (TextUtils.isEmpty(bodyStr)) {
					json = null;
				} else {
					json = new JSONObject(bodyStr);
				}

				if (json != null) {
					// If a required key below is missing, getString or getInt throws, the stored
					// rows stay as they were, and the call returns false.
					SpeedParameter param = new SpeedParameter();

					param.destNECAddress = json.getString("destNECAddress");
					param.destNDSAddress = json.getString("destNDSAddress");
					param.interval = json.getInt("interval");
					param.downParameterType = json.getInt("downParameterType");
					param.upParameterType = json.getInt("upParameterType");
					param.countryCode = this.countryCode;

					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);

					// The interval preference is written before the remaining required fields are
					// read, so it changes even when a later getInt throws.
					try {
						SharedPreferences.Editor editor = prefs.edit();

						editor.putInt("pref_log_speed_interval_key", param.interval);
						editor.commit();
					} catch (Exception e) {
						LogUtils.logError(this.context, "LorraraPreferenceManager", "putInt", e);
					}

					param.speedCnt = json.getInt("speedCnt");
					param.foregroundSpeedCnt = json.getInt("foregroundSpeedCnt");
					param.morningSpeedCnt = json.getInt("morningSpeedCnt");
					param.middleSpeedHour = json.getInt("middleSpeedHour");
					param.afternoonSpeedCnt = json.getInt("afternoonSpeedCnt");

					JSONArray parameters = json.getJSONArray("parameters");
					int count = parameters.length();

					// An empty array saves nothing here and falls through to false below. Old rows
					// are deleted only once the fields above and a non-empty array have been read.
					if (count > 0) {
						// The deletes run before any row is saved. If an item in the loop then
						// throws, the rows saved so far stay, the old rows are gone, and the
						// version is not raised.
						SpeedParameterDao.getInstance().deleteByCountryCode(this.context, this.countryCode);
						SpeedStore.getInstance().deleteByCountryCode(this.context, this.countryCode);
						SpeedParameterDao.getInstance().saveSpeedParameter(this.context, param);
						for (int i = 0; i < count; i++) {
							JSONObject item = parameters.getJSONObject(i);

							MeasureParameter mParam = new MeasureParameter();
							mParam.countryCode = this.countryCode;

							String downloadUrl = item.getString("downloadUrl");
							// The literal text "null" from the server is stored as a real null
							// download URL.
							if (!TextUtils.isEmpty(downloadUrl) && "null".equals(downloadUrl)) {
								downloadUrl = null;
							}

							mParam.downloadUrl = downloadUrl;

							// Missing optional keys fall back to 0 for ints, NaN for doubles and
							// "" for strings.
							mParam.estimateCnt = item.optInt("estimateCnt");
							mParam.estimateInterval = item.optInt("estimateInterval");
							mParam.estimateTime = item.optInt("estimateTime");
							mParam.initPacketSize = item.optInt("initPacketSize");
							mParam.lowerLimitRetryRate = item.optDouble("lowerLimitRetryRate");
							mParam.upperLimitRetryRate = item.optDouble("upperLimitRetryRate");
							mParam.lowerLimitSpeed = item.optString("lowerLimitSpeed");
							mParam.upperLimitSpeed = item.optString("upperLimitSpeed");
							mParam.measureKey = item.optInt("measureKey");
							mParam.mode = item.optInt("mode");
							mParam.networkType = item.optInt("networkType");
							mParam.packetAddSize = item.optInt("packetAddSize");
							mParam.packetSendInterval = item.optString("packetSendInterval");
							mParam.packetSize = item.optInt("packetSize");
							mParam.pageEstimateCnt = item.optInt("pageEstimateCnt");
							mParam.pageLowerLimitRetryRate = item.optDouble("pageLowerLimitRetryRate");
							mParam.pageUpperLimitRetryRate = item.optDouble("pageUpperLimitRetryRate");
							mParam.retryType = item.optInt("retryType");
							mParam.tcpPort = item.optInt("tcpPort");
							mParam.udpPort = item.optInt("udpPort");
							mParam.trainInterval = item.optString("trainInterval");

							// These fields are null when absent or not parseable as a float.
							mParam.minAveElapsedTime = this.getFloatField(item, "minAveElapsedTime");
							mParam.maxAveElapsedTime = this.getFloatField(item, "maxAveElapsedTime");
							mParam.bottomElapsedTime = this.getFloatField(item, "bottomElapsedTime");
							mParam.tcpOverHead = this.getFloatField(item, "tcpOverHead");
							mParam.thresholdRetioMin = this.getFloatField(item, "thresholdRetioMin");
							mParam.thresholdRetioMax = this.getFloatField(item, "thresholdRetioMax");
							mParam.pctNextRetio = this.getFloatField(item, "pctNextRetio");
							mParam.packetLossPctRetio = this.getFloatField(item, "packetLossPctRetio");
							SpeedStore.getInstance().save(this.context, mParam);
						}
					}

					// only a response with parameters bumps the stored API version and counts as success
					if (count > 0) {
						// The version just requested is raised by one. For example, JP requested
						// at apiver=3 is stored as JP:4.
						this.apiVersions.put(this.countryCode, String.valueOf(this.apiVersion + 1));

						String apiVer = this.serializeVersions(this.apiVersions);

						try {
							SharedPreferences.Editor editor = prefs.edit();

							editor.putString("pref_key_speed_api_ver_string_new20180827", apiVer);
							editor.commit();
						} catch (Exception e) {
							LogUtils.logError(this.context, "LorraraPreferenceManager", "putString", e);
						}

						result = true;
					}
				}
			}
		} catch (Exception e) {
			// Any failure in the whole exchange, including JSON errors, is logged and returns
			// false. The connection is still closed in finally.
			LogUtils.logError(this.context, "NeParameterRequest", "speedneparam finish.", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		LogUtils.logDebug(this.context, "NeParameterRequest", "speedneparam finish.");

		return result;
	}

	/**
	 * The value is read with getString, so both a JSON number 1.5 and a string "1.5" give 1.5f. A
	 * missing key or text that is not a number gives null, not an exception.
	 */
	public final Float getFloatField(JSONObject json, String fieldName) {
		try {
			String fieldValue = json.getString(fieldName);
			return Float.valueOf(fieldValue);
		} catch (Exception e) {
			return null;
		}
	}

	public final String readResponse(HttpURLConnection conn) throws IOException {
		String encoding = null;
		String contentType = conn.getContentType();

		// The charset is everything after "charset=" in the Content-Type header. When the header
		// has none, UTF-8 is used.
		if (!TextUtils.isEmpty(contentType)) {
			int chrPos = contentType.indexOf("charset=");

			if (chrPos != -1) {
				encoding = contentType.substring(chrPos + "charset=".length());
			}
		}

		if (encoding == null) {
			encoding = "UTF-8";
		}

		InputStream is = new BufferedInputStream(conn.getInputStream());

		// A positive Content-Length presizes the buffer. A value of -1, meaning unknown, uses the
		// default growable size.
		int fileSize = conn.getContentLength();
		ByteArrayOutputStream baos = null;

		if (fileSize > 0) {
			baos = new ByteArrayOutputStream(fileSize);
		} else {
			baos = new ByteArrayOutputStream();
		}

		byte[] buf = new byte[10240];
		int len = 0;

		// Reads in 10 KB chunks until end of stream (-1). A read of 0 bytes just loops again.
		while (true) {
			len = is.read(buf, 0, buf.length);

			if (len == -1) {
				break;
			} else if (len > 0) {
				baos.write(buf, 0, len);
			}
		}

		// The whole body is decoded in one step using the chosen charset name.
		return new String(baos.toByteArray(), encoding);
	}

	/**
	 * Builds "key:value" pairs joined by commas, in HashMap iteration order. parseVersions does
	 * not depend on that order.
	 */
	public final String serializeVersions(HashMap<String, String> versions) {
		boolean isFirst = true;
		StringBuffer sb = new StringBuffer("");

		for (String key : versions.keySet()) {
			if (isFirst) {
				isFirst = false;
			} else {
				sb.append(",");
			}

			sb.append(key + ":" + versions.get(key));
		}

		return sb.toString();
	}

	/**
	 * Splits on commas, then on the colon in each pair. Empty pairs, such as the one from a
	 * trailing comma, are skipped.
	 */
	public final HashMap<String, String> parseVersions(String versionString) {
		HashMap<String, String> versions = new HashMap<String, String>();

		// A null or empty string gives an empty map.
		if (TextUtils.isEmpty(versionString)) {
			return versions;
		}

		String[] pairs = versionString.split(",");
		int count = pairs.length;

		if (count > 0) {
			for (String pair : pairs) {
				if (!TextUtils.isEmpty(pair)) {
					String[] pairTokens = pair.split(":");
					versions.put(pairTokens[0], pairTokens[1]);
				}
			}
		}

		return versions;
	}
}
