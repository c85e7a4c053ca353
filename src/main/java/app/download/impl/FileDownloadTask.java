/*
 * Downloads the whole body of one URL over HttpURLConnection, counting the bytes without keeping
 * them. It writes the size, elapsed time, speed and status into the SpeedParamState passed in and
 * returns that same object.
 */
package app.download.impl;

import android.content.Context;

import app.background.util.LogUtils;
import app.speed.param.SpeedParamState;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Measures download speed by fetching a real file, for the lower-limit retry of a speed run.
 */
public class FileDownloadTask {
    public final String url;
    public final Context context;

    public FileDownloadTask(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    /**
     * Fills the state as MeasureManager's parse does: speed gets the speed in Mbps and
     * status 8 on success; on failure status is 100 and errorCode holds the HTTP
     * status, -1 when there was none. size gets the downloaded byte count, which the action
     * log stores as speedSize, and elapsed the duration in ms.
     */
    public SpeedParamState download(SpeedParamState state) {
        HttpURLConnection connection = null;
        // Starts at -1, so a failure before any response arrives, such as a connect timeout,
        // leaves errorCode as "-1".
        int status = -1;
        try {
            long start = System.nanoTime();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            status = connection.getResponseCode();
            // Any status other than 200 is thrown here, so the catch below records it as the error
            // code.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + status);
            }
            long bytes = 0;
            byte[] buffer = new byte[8192];
            InputStream in = connection.getInputStream();
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes += read;
            }
            in.close();
            state.size = bytes;
            // The elapsed time covers the connect, the response and the body read, in
            // milliseconds. It is clamped to at least 1 so the speed division never divides by
            // zero.
            state.elapsed = Math.max(1, (System.nanoTime() - start) / 1000000);
            // Bits divided by (ms × 1000) gives megabits per second. For example, 12,500,000 bytes
            // in 10,000 ms gives 100,000,000 / 10,000,000 = 10.0 Mbps.
            state.speed = bytes * 8 / (state.elapsed * 1000.0);
            state.status = 8;
        } catch (Exception e) {
            LogUtils.logError(context, "FileDownloadTask", "download", e);
            state.status = 100;
            state.errorCode = String.valueOf(status);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return state;
    }
}
