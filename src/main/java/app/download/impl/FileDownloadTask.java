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
     * Fills the state as MeasureManager's parse does: lowerLimitRate gets the speed in Mbps and
     * retryType 8 on success; on failure retryType is 100 and packetSendInterval holds the HTTP
     * status, -1 when there was none. startMillis gets the downloaded byte count, which the action
     * log stores as speedSize, and endMillis the duration in ms.
     */
    public SpeedParamState download(SpeedParamState state) {
        HttpURLConnection connection = null;
        int status = -1;
        try {
            long start = System.nanoTime();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            status = connection.getResponseCode();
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
            state.startMillis = bytes;
            state.endMillis = Math.max(1, (System.nanoTime() - start) / 1000000);
            state.lowerLimitRate = bytes * 8 / (state.endMillis * 1000.0);
            state.retryType = 8;
        } catch (Exception e) {
            LogUtils.logError(context, "FileDownloadTask", "download", e);
            state.retryType = 100;
            state.packetSendInterval = String.valueOf(status);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return state;
    }
}
