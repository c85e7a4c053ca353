/*
 * Measures reachability and latency to one host in two phases. First it runs up to three ping
 * attempts through a single-thread executor, waiting at most 3 seconds for each. Then it makes one
 * HTTP GET to the download URL and reads the whole body. The constructor derives hostName from
 * downloadUrl for the ping phase. The HTTP phase's timings, status, error code and timestamps go
 * into a LocationLog, which is returned in a ComponentHolder together with the last ping
 * SendTracker.
 */
package app.ralrevel;

import android.content.Context;

import app.background.util.CommonUtils;
import app.background.util.LogUtils;
import app.http.Utils;
import net.galtator.probe.PingConfig;
import net.galtator.probe.PingTask;
import net.galtator.probe.SendTracker;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.SSLException;

/**
 * 站点测速
 */
public class LatencyTask {

    public final Context context;
    public String downloadUrl;
    public String hostName;

    /**
     * If downloadUrl is null or cannot be parsed, the exception is swallowed and hostName stays
     * null, so PingConfig is built with a null host.
     */
    public LatencyTask(Context context, String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        try {
            URL url = new URL(this.downloadUrl);
            this.hostName = url.getHost();
            LogUtils.logDebug(context, "NetworkTestingTask", "DownloadUrl:" + this.downloadUrl);
            LogUtils.logDebug(context, "NetworkTestingTask", "HostName:" + this.hostName);
        } catch (Exception e) {
            // 何もしない
        }
    }


    public ComponentHolder execute() {
        LogUtils.logDebug(this.context, "NetworkTestingTask", "PingTesting Start");
        PingConfig pingConfig = new PingConfig(context, hostName);
        SendTracker sendTracker = new SendTracker();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        LogUtils.logDebug(pingConfig.context, "PingTestExecutor", "PingTest Starting ");
        // There are at most three attempts, and a later attempt only runs when the previous
        // tracker carries an error code.
        for (int i = 1; i <= 3; i++) {
            long nanos = -1;
            String errMsg = null;
            String errCode = null;
            long nanoS1 = System.nanoTime();
            // Each attempt submits a new PingTask to the same executor. A timed-out get does not
            // cancel the task, so on the single thread the next attempt waits in the queue behind
            // it.
            Future<SendTracker> future = executor.submit((new PingTask(pingConfig)));
            try {
                LogUtils.logDebug(pingConfig.context, "PingTestExecutor", "PingTest future Starting ");

                // On success the tracker is replaced by the task's result. On any exception the
                // previous tracker is kept and annotated below: the fresh one on the first
                // attempt, otherwise the last attempt's.
                sendTracker = future.get(3000, TimeUnit.MILLISECONDS);
                LogUtils.logDebug(pingConfig.context, "PingTestExecutor", "PingTest future End ");
            } catch (InterruptedException e) {
                errMsg = "PE:" + e.toString();
                errCode = "-3999";
                LogUtils.logDebug(pingConfig.context, "PingTestExecutor", errCode + ":" + errMsg);
            } catch (ExecutionException e) {
                errMsg = "PE:" + e.toString();
                errCode = "-3999";
                LogUtils.logDebug(pingConfig.context, "PingTestExecutor", errCode + ":" + errMsg);
            } catch (TimeoutException e) {
                errMsg = "PE:" + e.toString();
                // A timeout is coded -3001, while interruption and task failure share -3999.
                errCode = "-3001";
                LogUtils.logDebug(pingConfig.context, "PingTestExecutor", errCode + ":" + errMsg);
            } finally {
                long nanoS2 = System.nanoTime();
                // The elapsed time includes the whole wait, so a timed-out attempt records roughly
                // 3,000,000,000 ns.
                nanos = nanoS2 - nanoS1;
            }
            if (errMsg != null) {
                sendTracker.setSummary(errMsg);
                sendTracker.setErrorCode(errCode);
                if (nanos != -1) {
                    sendTracker.setNanos(nanos);
                    // Integer division truncates, e.g. 3,000,412,345 ns gives 3000 ms.
                    long millis = nanos / 1000000;
                    sendTracker.setMillis(millis);
                }
            }

            // Any non-null errorCode triggers a retry, whether it was set here or returned by the
            // task. The 1-second pause is skipped after the third attempt, and a clean result
            // exits the loop early.
            if (i != 3 && sendTracker.errorCode != null) {
                try {
                    Thread.sleep(1 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtils.logDebug(pingConfig.context, "PingTestExecutor", "PingTest WAIT 1秒 ");
            } else {
                break;
            }

        }
        // shutdownNow interrupts a ping task that is still running after its timeout.
        executor.shutdownNow();
        LogUtils.logDebug(pingConfig.context, "PingTestExecutor", "PingTest End ");
        // Only the final attempt's tracker decides which message is logged.
        if (sendTracker.errorCode != null) {
            LogUtils.logDebug(this.context, "NetworkTestingTask", "PingTesting Error");
        } else {
            LogUtils.logDebug(this.context, "NetworkTestingTask", "PingTesting End");
        }

        /*HTTP 通信*/
        Context ctx = this.context;
        String downloadUrl = this.downloadUrl;

        int statusCode = -1;
        long startMillis = 0;
        long startNanos = 0;
        long latency = 0;
        long totalTime = 0;
        long elapsed = 0;

        // The fallback only affects the HTTP phase. The ping phase already used hostName from the
        // constructor's URL.
        if (Utils.isBlank(downloadUrl)) {
            downloadUrl = "https://latency.example/test.gif";
        }


        // Set once the connection is established; tells response failures from connect failures
        boolean connected = false;

        HttpURLConnection con = null;
        BufferedInputStream bis = null;
        URL url = null;
        Date createdAt = null;
        Date updatedAt = null;
        Date sentAt = null;
        LocationLog locationLog = null;

        String lastRedirect = "";
        String errorMsg = "";
        String tag = "";


        try {
            // A malformed URL throws MalformedURLException, an IOException, so it ends as -2004
            // with connected still false.
            url = new URL(downloadUrl);


            // The code is stored before throwing so the generic catch below keeps -1003 instead of
            // -9999.
            if (!CommonUtils.isNetworkConnected(ctx)) {
                errorMsg = "-1003";
                throw new Exception("Network unreachable");
            }

            // リクエスト処理と集計
            LogUtils.logDebug(ctx, "ImageDownloadRequestTask", "Downloading Starting ");

            createdAt = new Date();
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setUseCaches(false);
            con.setIfModifiedSince(0);
            con.setRequestProperty("Connection", "close");
            // Both clocks start just before connect, so the measured times cover connection,
            // response and body download.
            startMillis = System.currentTimeMillis();
            startNanos = System.nanoTime();

            con.connect();
            updatedAt = new Date();
            // This is the connect time in ms; it stays 0 when connect fails.
            elapsed = (System.nanoTime() - startNanos) / 1000000;
            connected = true;

            LogUtils.logDebug(ctx, "ImageDownloadRequestTask", "Connection Finished");
            statusCode = con.getResponseCode();
            // Only a 200 response has its body read; any other status is recorded as -1005 without
            // reading.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                bis = new BufferedInputStream(con.getInputStream());

                // The body is read byte by byte to EOF so that the totals include the full
                // transfer.
                while (true) {
                    if (bis.read() != -1) {
                        // ループ処理
                    } else {
                        break;
                    }
                }
                String originalUrl = url.getHost();
                String redirectUrl = con.getURL().getHost();
                if (!originalUrl.equals(redirectUrl)) {
                    LogUtils.logDebug(ctx, "ImageDownloadRequestTask", "Url was redirected");
                }

                // The host after any redirects, stored in latencyUrl; stays empty unless the status
                // was 200.
                lastRedirect = con.getURL().getHost();
                LogUtils.logDebug(ctx, "ImageDownloadRequestTask", "File Loading Success");
            } else {
                errorMsg = "-1005";
                LogUtils.logDebug(ctx, "ImageDownloadRequestTask", "File Loading Failure:" + statusCode);
            }
            sentAt = new Date();
            // latency comes from the wall clock and totalTime from the monotonic clock, over the
            // same span.
            latency = System.currentTimeMillis() - startMillis;
            totalTime = (System.nanoTime() - startNanos) / 1000000;
        } catch (SocketTimeoutException e) {
            sentAt = new Date();
            latency = System.currentTimeMillis() - startMillis;
            totalTime = (System.nanoTime() - startNanos) / 1000000;
            LogUtils.logError(ctx, "ImageDownloadRequestTask", "Connection Timeout.", e);
            // A timeout after connecting is a read timeout (-1001); one before it is a connect
            // timeout (-1004).
            errorMsg = connected ? "-1001" : "-1004";

            // Only the first 30 characters of the exception message are kept as errorInfo.
            tag = CommonUtils.truncate(e.getMessage(), 30);
        } catch (SSLException e) {
            sentAt = new Date();
            LogUtils.logError(ctx, "ImageDownloadRequestTask", "Exception", e);
            errorMsg = "-9999";
            tag = CommonUtils.truncate(e.getMessage(), 30);
        } catch (IOException e) {
            sentAt = new Date();
            latency = System.currentTimeMillis() - startMillis;
            totalTime = (System.nanoTime() - startNanos) / 1000000;
            LogUtils.logError(ctx, "ImageDownloadRequestTask", String.format("IOException (%s).", statusCode), e);
            // IOException codes also split on connected: -2001 after the connection, -2004 before
            // it.
            errorMsg = connected ? "-2001" : "-2004";
            tag = CommonUtils.truncate(e.getMessage(), 30);
        } catch (Exception e) {
            sentAt = new Date();
            LogUtils.logError(ctx, "ImageDownloadRequestTask", "Exception", e);
            // Only the network-unreachable case keeps its own code; every other exception here
            // becomes -9999.
            errorMsg = errorMsg.equals("-1003") ? "-1003" : "-9999";
            tag = CommonUtils.truncate(e.getMessage(), 30);
        } finally {
            // Runs on every path; con and bis are null when the failure happened before they were
            // created.
            if (con != null) {
                con.disconnect();
            }
            if (bis != null) {

                try {
                    bis.close();
                } catch (Exception e) {

                }

            }

        }

        /******************** LOCATION LOGの操作 ********************/
        locationLog = new LocationLog();

        // latencyTime holds latency and latencyRunTime holds totalTime, both in ms; either stays 0
        // when timing never started.
        locationLog.latencyTime = latency;
        locationLog.latencyRunTime = totalTime;
        locationLog.connectionRunTime = elapsed;

        locationLog.latencyUrl = lastRedirect;

        locationLog.responseCode = statusCode;

        locationLog.errorCode = errorMsg;
        LogUtils.logDebug(ctx, "ImageDownloadRequestTask", String.format("ErrorCode=%s", errorMsg));


        // The three timestamps are before openConnection, after connect, and at the end. Each
        // stays null if that point was never reached.
        locationLog.startTestAt = createdAt;
        locationLog.midTestAt = updatedAt;
        locationLog.endTestAt = sentAt;
        locationLog.errorInfo = tag;
        LogUtils.logDebug(ctx, "ImageDownloadRequestTask", String.format("StatusCode=%d, Latency=%d", statusCode, locationLog.latencyTime));

        // The ping and HTTP results are returned together; the tracker reflects the last ping
        // attempt.
        return new ComponentHolder(locationLog, sendTracker);

    }
}
