/*
 * Turns a list of ActionLog records into a JSON array by reflection and uploads it gzip-compressed
 * with a POST to the server's /log/action path, reporting through an optional SendCallback. The
 * constructor fixes the sender key, device key and URL once. send builds the body, then opens the
 * connection, writes the body, reads the status and drives the callback. onSuccess fires on HTTP
 * 201 and onFailure on an exception during the request. onComplete fires last in every case, so a
 * non-201 response produces only onComplete.
 */
package app.upload;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import app.http.Utils;
import app.background.util.LogUtils;
import app.background.util.PreferenceStore;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import jp.co.lorrara.networkconnectivity.lib.db.dto.ActionLog;

import org.json.JSONObject;

public class LogSendCallback {
    /**
     * send runs synchronously, so these methods are called on the thread that called send.
     */
    public interface SendCallback {
        public void onSuccess();
        public void onComplete();
        public void onFailure();
    }

    public Context context;
    public String senderId;
    public String logUrl;
    /**
     * Optional. It is read from default shared preferences and sent as a header only when
     * non-empty.
     */
    public String deviceKey;

    public SendCallback callback;

    public LogSendCallback(Context context, SendCallback callback) {
        this.context = context;
        this.senderId = PreferenceStore.getAuthenticationKey(context);
        this.logUrl = String.format("%s%s", PreferenceStore.getServerBaseUrl(context),
                "/log/action");
        this.callback = callback;
        this.deviceKey = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("pref_key_lorrara_device_key", null);
    }

    /**
     * Blocks for the whole network exchange, so on Android it has to run off the main thread.
     */
    public void send(List<ActionLog> list) {
        StringBuilder builder = new StringBuilder("");
        builder.append("[");

        int count = 0;
        int size = list.size();
        for (ActionLog data : list) {
            JSONObject json = null;
            String jsonStr = "";
            try {
                // Every declared field of ActionLog, private or not, can become a JSON key named
                // after the field.
                Field[] members = ActionLog.class.getDeclaredFields();
                json = new JSONObject();

                for ( Field field : members ) {
                    // The previous accessibility is saved here so it can be put back at the end of
                    // this iteration.
                    boolean oldAccessabilitySetting = field.isAccessible();
                    field.setAccessible(true);
                    Object valueObj = field.get(data);

                    String fieldClassName = Utils.getClassName(field.getType());

                    // null values and the sentinel int values are left out of the JSON
                    boolean isSkip = (valueObj == null);
                    if (valueObj != null) {
                        String value = valueObj.toString();
                        // A value whose text equals Integer.MAX_VALUE, Integer.MIN_VALUE or
                        // -2147483647 is skipped, so an int field holding 2147483647 produces no
                        // key. The test compares strings, so a String field with that exact text
                        // is skipped too.
                        if ( value.equals(String.valueOf(Integer.MAX_VALUE)) ||
                                value.equals(String.valueOf(Integer.MIN_VALUE)) ||
                                value.equals(String.valueOf(-2147483647)) ) {
                            isSkip = true;
                        }
                    }

                    if ( isSkip == false ) {
                        // Any field whose type name contains "Date" is formatted with the pattern
                        // yyyy-MM-dd'T'HH:mm:ss.SSSZ in Locale.US, which ends in a numeric zone
                        // offset such as +0900.
                        if ( (fieldClassName != null) && (fieldClassName.indexOf("Date") > -1) ) {
                            String name = field.getName();
                            if ( valueObj == null ) {
                                json.put(name, JSONObject.NULL);
                            } else {
                                String value = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(valueObj);
                                json.put(name, value);
                            }
                        } else {
                            String name = field.getName();
                            if ( valueObj == null ) {
                                valueObj = JSONObject.NULL;
                            }
                            json.put(name, valueObj);
                        }
                    }

                    field.setAccessible(oldAccessabilitySetting);
                }
                jsonStr = json.toString();
            } catch (Exception e) {}

            builder.append(jsonStr);
            count++;

            // Commas go only between entries: three records give [a,b,c], and an empty list gives
            // [].
            if ( count < size ) {
                builder.append(",");
            }
        }
        builder.append("]");

        final String jsonParam = builder.toString();

        HttpURLConnection connection = null;
        GZIPOutputStream output = null;
        ByteArrayInputStream is = null;

        try {
            URL url = new URL(logUrl);
            LogUtils.logDebug(this.context, "ALog",
                    String.format("URL: %s", this.logUrl));
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("POST");
            // Connect and read each allow 60 seconds here, longer than the 10 seconds used by the
            // key check.
            connection.setConnectTimeout(60 * 1000);
            connection.setReadTimeout(60 * 1000);
            //Header
            connection.setRequestProperty("X-Authentication-Sender", this.senderId);
            if (! TextUtils.isEmpty(this.deviceKey)) {
                connection.setRequestProperty("X-Authentication-Device", this.deviceKey);
            }
            // This optional header is read from default shared preferences on every send.
            String appOptionInfo = PreferenceManager.getDefaultSharedPreferences(this.context)
                    .getString("pref_key_speed_send_log_appptioninfo", "");
            if(!TextUtils.isEmpty(appOptionInfo)){
                connection.setRequestProperty("appOptionInfo", appOptionInfo);
                LogUtils.logDebug(this.context, "ALog", 
                        String.format("UserHeadInfo: %s(%s)", "appOptionInfo", appOptionInfo));
            }
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // Declares the body as gzip-compressed; the bytes written below pass through
            // GZIPOutputStream to match.
            connection.setRequestProperty("Content-Encoding", "gzip");
            LogUtils.logDebug(this.context, "ALog", "Content-Encoding:gzip ");
            //Post
            connection.setDoOutput(true);
            connection.connect();
            LogUtils.logDebug(this.context, "ALog",
                    String.format("JsonParam:%s", jsonParam));
            try {
                OutputStream rawOutput = connection.getOutputStream();
                output = new GZIPOutputStream(rawOutput);
                is = new ByteArrayInputStream(jsonParam.getBytes("UTF-8"));
                int len;
                byte[] buffer = new byte[1024];
                while ((len = is.read(buffer)) > 0) {
                    output.write(buffer, 0, len);
                }
                output.flush();
            } catch (Throwable t) {
                // close the streams before passing the error on
                if (is != null) {
                    is.close();
                }
                if (output != null) {
                    // Closing the gzip stream also closes the connection's output stream beneath
                    // it.
                    output.close();
                }
                throw t;
            }
            is.close();
            // Closing writes the gzip trailer, so it has to happen before getResponseCode ends the
            // request body.
            output.close();
            int responseCode = connection.getResponseCode();
            String responseMsg = connection.getResponseMessage();
            LogUtils.logDebug(this.context, "ALog",
                    String.format("Response: %s(%s)", responseCode, responseMsg));

            //Success
            if (responseCode == HttpURLConnection.HTTP_CREATED) {
                if (this.callback != null) {
                    this.callback.onSuccess();
                }
            }
        } catch (Exception e) {
            LogUtils.logError(context, "ALog", e.getMessage(), e);
            if (this.callback != null) {
                this.callback.onFailure();
            }
        }finally {
            if (connection != null) {
                connection.disconnect();
            }

            if (this.callback != null) {
                // Runs after success, after failure, and after a non-201 status alike.
                this.callback.onComplete();
            }
        }
    }
}
