/*
 * Runnable wrapper that stores the Context and action, then builds a LogSendHandler for that
 * action and sends its logs on whichever thread runs it.
 */
package app.ralrevel;

import android.content.Context;

/**
 * Runs LogSendHandler off the caller's thread (NetworkConnectivity.sendContinueLogs).
 */
public class LogSendTask implements Runnable {
    public final Context context;
    public final String action;

    public LogSendTask(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    @Override
    public void run() {
        new LogSendHandler(context, action).sendLogs();
    }
}
