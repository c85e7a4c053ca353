/*
 * Asks the log server whether the stored authentication key can still be used, answering true only
 * when the server explicitly reports it as not available. The constructor reads the key and the
 * server base URL from PreferenceStore once. isKeyUnavailable takes a class-wide lock and calls
 * fetchKeyUnavailable, which issues the GET and hands a 200 response to readResponseBody for
 * decoding. Every error path ends with false.
 */
package app.upload;

import android.content.Context;
import android.text.TextUtils;

import app.background.util.LogUtils;
import app.background.util.PreferenceStore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AuthKeyChecker {

    public Context context;
    public String senderId;
    public String authUrl;

    /**
     * Static, so checks from all instances run one at a time, not just checks made on the same
     * object.
     */
    public static Object LOCK = new Object();

    public AuthKeyChecker(Context context) {
        this.context = context;
        this.senderId = PreferenceStore.getAuthenticationKey(context);
        // The URL is built once here from the base URL plus "/log/authenticationkey", so later
        // preference changes are not seen by this instance.
        this.authUrl = String.format("%s%s", PreferenceStore.getServerBaseUrl(context), "/log/authenticationkey");
    }

    public boolean isKeyUnavailable() {
        
        boolean retVal = false;
        
        synchronized (LOCK) {
            retVal = fetchKeyUnavailable();
        }
        
        return retVal;
    }

    /**
     * Returns true only for HTTP 200 with a JSON body whose isAvailable is false. Other status
     * codes fall through with false. An empty body, a missing isAvailable key, network errors and
     * timeouts end in the catch, which also leaves false.
     */
    public final boolean fetchKeyUnavailable() {

        boolean isKeyUnavailable = false;
        HttpURLConnection connection = null;

        try {
            URL url = new URL(this.authUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // The server identifies the caller by the stored key sent in this header.
            connection.setRequestProperty("X-Authentication-Sender", this.senderId);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setUseCaches(false);
            connection.connect();

            int responseCode = connection.getResponseCode();
            String responseMsg = connection.getResponseMessage();
            LogUtils.logDebug(this.context, "Authenticationkey",
                    String.format("Response: %s(%s)", responseCode, responseMsg));

            if (responseCode == HttpURLConnection.HTTP_OK) {

                String str = readResponseBody(connection);
                JSONObject jsonObject = null;
                if (!TextUtils.isEmpty(str)) {
                    jsonObject = new JSONObject(str);
                }
                // the key counts as unavailable when the server reports isAvailable == false
                Boolean result = jsonObject.getBoolean("isAvailable");
                if (null != result) {
                    if (!result) {
                        isKeyUnavailable = true;
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.logError(this.context, "Authenticationkey", "Exception", e);
        } finally {
            if (connection != null) {
                // Runs both on success and after a caught exception, so the connection is released
                // either way.
                connection.disconnect();
            }
        }

        return isKeyUnavailable;
    }

    /**
     * Decodes the whole body as text, using the charset named in Content-Type, or UTF-8 when none
     * is given.
     */
    public final String readResponseBody(HttpURLConnection connection) throws IOException {
        String charset = "UTF-8";
        String contentType = connection.getContentType();
        if (! TextUtils.isEmpty(contentType)) {
            int charsetIndex = contentType.indexOf("charset=");
            if (charsetIndex != -1) {
                // Takes everything after "charset=", so "application/json; charset=ISO-8859-1"
                // yields "ISO-8859-1". An unknown name makes new String throw
                // UnsupportedEncodingException, which is an IOException.
                charset = contentType.substring(charsetIndex + 8);
            }
        }

        InputStream in = new BufferedInputStream(connection.getInputStream());
        int contentLength = connection.getContentLength();
        ByteArrayOutputStream baos = null;
        // getContentLength returns -1 when the length is unknown, so only a positive value is used
        // as the initial capacity.
        if (contentLength > 0) {
            baos = new ByteArrayOutputStream(contentLength);
        } else {
            baos = new ByteArrayOutputStream();
        }
        byte[] buffer = new byte[1024 * 10];
        int length;
        // Reads in 10 KiB chunks until read returns -1 at end of stream.
        while ((length = in.read(buffer)) != -1) {
            if (length > 0) {
                baos.write(buffer, 0, length);
            }
        }
        return new String(baos.toByteArray(), charset);
    }
}
