/*
 * Posts already-serialized JSON records as one array to a per-app path under /blackhole on the log
 * server, then reports the outcome to the listener, which send casts to BlackholeLogSendListener.
 * The URL is fixed in the constructor from the last segment of the package name. send joins the
 * records, writes them uncompressed, calls onSuccess on HTTP 201 and calls onFinish afterwards in
 * every case.
 */
package app.upload;

import android.content.Context;

import action.log.mapping.JsonRawData;
import app.ralrevel.BlackholeLogSendListener;
import app.background.util.LogUtils;
import app.background.util.PreferenceStore;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class LogSender {

    /**
     * Declares no methods; callers pass an instance and send casts it to reach its methods.
     */
    public interface LogSendListener {}

    public Context context;
    public String senderId;
    public String logUrl;

    public LogSendListener listener;

    public LogSender(Context context, LogSendListener listener) {
        this.context = context;
        this.senderId = PreferenceStore.getAuthenticationKey(context);
        String packageName = context.getPackageName();
        // Keeps the text after the last dot and adds "_android", so package a.b.myapp gives the
        // path /blackhole/myapp_android.
        packageName = packageName.substring(packageName.lastIndexOf(".") + 1, packageName.length());
        packageName = packageName + "_android";
        this.logUrl = String.format("%s%s/%s",
                PreferenceStore.getServerBaseUrl(context), "/blackhole", packageName);
        this.listener = listener;
    }

    public void send(List<JsonRawData> list){
        StringBuilder builder = new StringBuilder();
        builder.append("[");

        for(int pos = 0; pos < list.size(); pos++){
            // Each entry's json text is inserted as is, with no validation or escaping.
            builder.append(list.get(pos).json);
            if(pos != (list.size() - 1)){
                builder.append(",");
            }
        }
        builder.append("]");
        final String jsonParam = builder.toString();

        HttpURLConnection connection = null;

        try {
            URL url = new URL(logUrl);
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            //Header
            connection.setRequestProperty("X-Authentication-Sender", senderId);
            connection.setRequestProperty("Content-Type", "application/json");
            //Post
            connection.setDoOutput(true);
            connection.connect();

            // A PrintWriter without an explicit charset uses the platform default encoding, which
            // on Android is UTF-8.
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.write(jsonParam);
            out.flush();
            out.close();

            int responseCode = connection.getResponseCode();
            String responseMsg = connection.getResponseMessage();
            LogUtils.logDebug(this.context, "BlackholeLog",
                    String.format("Response: %s(%s)",responseCode, responseMsg));
            //Success
            if(responseCode == HttpURLConnection.HTTP_CREATED){
                if(this.listener != null){
                    ((BlackholeLogSendListener) this.listener).onSuccess();
                }
            }
        } catch (Exception ex){
            // A failure is only logged, using the listener task's context; the listener gets no
            // failure call.
            if(this.listener != null){
                LogUtils.logDebug(((BlackholeLogSendListener) this.listener).task.context,
                        "BlackholeLogSendTask", "onFailure");
            }
        }finally {
            if(connection != null){
                connection.disconnect();
            }
            // onFinish runs after success, after an exception, and after any other status.
            if(this.listener != null){
                ((BlackholeLogSendListener) this.listener).onFinish();
            }
        }

    }
}
