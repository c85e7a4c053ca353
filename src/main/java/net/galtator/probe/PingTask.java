/*
 * Times a TCP connection to port 80 of the configured host, with a 2000 ms timeout, and packages
 * the outcome as a SendTracker. call records nanoTime before opening the socket and measures
 * elapsed time on success and in each failure branch. It tags timeouts with -3001 and other
 * exceptions with -3002, and closes the socket in the finally block.
 */
package net.galtator.probe;

import app.background.util.LogUtils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.Callable;

public class PingTask implements Callable {

    public final PingConfig config;

    public PingTask(PingConfig config) {
        this.config = config;
    }

    @Override
    public Object call() {
        LogUtils.logDebug(config.context, "PingTestExecutor", "Thread:" + Thread.currentThread().getId());
        long t1 = System.nanoTime();
        Socket socket = new Socket();
        InetSocketAddress socketAddress = new InetSocketAddress(config.host, 80);

        long t2 = -1;
        String errorCode = null;
        String summary = null;

        try {
            socket.connect(socketAddress, 2000);
            t2 = System.nanoTime() - t1;
        } catch (SocketTimeoutException e) {
            errorCode = "-3001";
            summary = "SK:" + e.toString();
            LogUtils.logDebug(config.context, "PingTestExecutor", summary);
            t2 = System.nanoTime() - t1;
        } catch (Exception ex) {
            errorCode = "-3002";
            summary = "SK:" + ex.toString();
            LogUtils.logDebug(config.context, "PingTestExecutor", summary);
            t2 = System.nanoTime() - t1;
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                // A close failure overwrites summary, even after a successful connect, but leaves
                // errorCode unchanged.
                summary = "SK:" + e.toString();
                LogUtils.logDebug(config.context, "PingTestExecutor", summary);
            }
        }

        SendTracker sendTracker = new SendTracker();
        if (t2 != -1) {
            sendTracker.setNanos(t2);
            // Integer division truncates, so 1,999,999 ns gives 1 ms.
            sendTracker.setMillis(t2 / 1000000l);
        }
        sendTracker.setErrorCode(errorCode);
        sendTracker.setSummary(summary);

        return sendTracker;
    }
}
