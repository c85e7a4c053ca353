/*
 * Fetches a license token from the server and keeps it in the default shared preferences. The
 * constructor builds the request URL from the stored server base URL, the speed country version
 * and any token saved earlier. fetchLicenseToken sends that URL as a GET with the stored
 * authentication key, reads the reply with readBody and saves the returned token. fetchLicense
 * wraps the call in the class-wide LOCK, so fetches from all instances in the process run one at a
 * time, and each saved token is appended to the next request's URL.
 */
package app.speed.param;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.background.util.LogUtils;
import app.background.util.PreferenceStore;
import app.http.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class LicenseRequest {

    /**
     * Shared by every instance; fetchLicense holds it for the whole network round trip.
     */
    public static Object LOCK = new Object();
    public String authToken;
    public String requestUrl;
    public Context context;

    public LicenseRequest(Context context) {

        this.context = context;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        // A missing token becomes empty so that the URL built below leaves out the token
        // parameter.
        String token = sp.getString("pref_key_speed_license_token", null);
        if (token == null) {
            token = "";
        }
        String countryCode = Utils.getSpeedCountryVersion(context);
        if (countryCode == null) {
            countryCode = "";
        }
        this.authToken = PreferenceStore.getAuthenticationKey(context);

        // Example: base URL B and country US give
        // B/appparam/license/get?ostype=android&countrycode=US; a null country yields countrycode=
        // with an empty value.
        this.requestUrl = String.format("%s%s?ostype=android&countrycode=%s",
                PreferenceStore.getServerBaseUrl(context),
                "/appparam/license/get",
                countryCode);

        // With a saved token abc the URL ends in &countrycode=US&token=abc.
        if (!TextUtils.isEmpty(token)) {
            this.requestUrl = String.format(this.requestUrl + "&token=%s", token);
        }
    }

    public boolean fetchLicenseToken() {
        boolean result = false;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(requestUrl);
            // ライセンストークンはログに出さない
            LogUtils.logDebug(context, "NeLicenseRequest",
                    String.format("URL:%s", requestUrl.replaceAll("token=[^&]*", "token=***")));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // Both waits are capped at 10 seconds; a timeout throws, is caught below and the
            // method returns false.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setRequestProperty("X-Authentication-Lorrara", authToken);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            LogUtils.logDebug(context, "NeLicenseRequest", String.format("Response: %s(%s)", responseCode, urlConnection.getResponseMessage()));
            // Any status other than 200 leaves result false without reading the body.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                JSONObject body = null;
                String jsonString = readBody(urlConnection);
                if (!TextUtils.isEmpty(jsonString)) {
                    body = new JSONObject(jsonString);
                }
                if (body != null) {
                    // getString throws when the key is missing, so a body without a token ends in
                    // the outer catch and returns false; an empty token also returns false.
                    String token = body.getString("token");
                    if (!TextUtils.isEmpty(token)) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        // A failure to save is only logged, and result still becomes true.
                        try {
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("pref_key_speed_license_token", token);
                            editor.commit();
                        } catch (Exception e) {
                            LogUtils.logError(context, "LorraraPreferenceManager",
                                    "putString", e);
                        }

                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError(context, "NeLicenseRequest", "speedlicense finish.", e);
        } finally {
            // Releases the connection whether the request succeeded or threw; it is null only when
            // the failure came before openConnection.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        LogUtils.logDebug(context, "NeLicenseRequest", "speedlicense finish.");
        return result;
    }

    /**
     * Returns the whole response body decoded with the charset named in Content-Type, or UTF-8
     * when none is named. Example: application/json; charset=Shift_JIS decodes as Shift_JIS, since
     * everything after charset= is taken as the name.
     */
    public final String readBody(HttpURLConnection conn) throws IOException {
        String charset = "UTF-8";
        String conentType = conn.getContentType();
        if (!TextUtils.isEmpty(conentType)) {
            int pos = conentType.indexOf("charset=");
            if (pos != -1) {
                charset = conentType.substring(pos + "charset=".length());
            }
        }
        InputStream is = new BufferedInputStream(conn.getInputStream());
        ByteArrayOutputStream byteArrayOutputStream;
        int contentLength = conn.getContentLength();
        // A known positive length presizes the buffer; an unknown length (-1) uses the default
        // size.
        if (contentLength > 0) {
            byteArrayOutputStream = new ByteArrayOutputStream(contentLength);
        } else {
            byteArrayOutputStream = new ByteArrayOutputStream();
        }
        int value;
        byte[] b = new byte[10 * 1024];
        // Reads in 10 KiB chunks until end of stream (-1); a zero-length read copies nothing and
        // the loop goes on.
        while (true) {
            value = is.read(b);
            if (value == -1) {
                break;
            }
            if (0 < value) {
                byteArrayOutputStream.write(b, 0, value);
            }
        }
        return new String(byteArrayOutputStream.toByteArray(), charset);
    }

    /**
     * Entry point for callers; it serializes fetches through LOCK.
     */
    public boolean fetchLicense() {
        synchronized (LOCK) {
            return fetchLicenseToken();
        }
    }
}
