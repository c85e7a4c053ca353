/*
 * Only logs LogSender's success and finish events, taking the Context from the task it was built
 * with; it deletes nothing and reports nothing back.
 */
package app.ralrevel;

import app.background.util.LogUtils;
import app.upload.LogSender;

/**
 * LogSender's listener for BlackholeLogSendTask. The records stay stored after an upload.
 */
public class BlackholeLogSendListener implements LogSender.LogSendListener {
    public final BlackholeLogSendTask task;

    public BlackholeLogSendListener(BlackholeLogSendTask task) {
        this.task = task;
    }

    public void onSuccess() {
        LogUtils.logDebug(task.context, "BlackholeLogSendTask", "onSuccess");
    }

    public void onFinish() {
        LogUtils.logDebug(task.context, "BlackholeLogSendTask", "onFinish");
    }
}
