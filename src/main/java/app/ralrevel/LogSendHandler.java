/*
 * Loops over batches on the calling thread. Each batch goes to a LogSendCallback whose onSuccess
 * deletes the batch's rows, and the flag that onSuccess sets decides whether another batch is
 * fetched.
 */
package app.ralrevel;

import android.content.Context;

import app.background.util.LogUtils;
import app.data.dao.ActionLogStore;
import app.upload.LogSendCallback;

import java.util.List;

import jp.co.lorrara.networkconnectivity.lib.db.dto.ActionLog;

/**
 * Uploads the unsent action logs of the table the action writes to, 100 rows a request, and
 * deletes each batch once the server has taken it. A full batch that went up is followed by the
 * next one; a batch that fails ends the upload.
 */
public class LogSendHandler {
    public final Context context;
    public final String tableName;

    public LogSendHandler(Context context, String action) {
        this.context = context;
        // Every action other than the stay alarm writes to the ActionLog table.
        this.tableName = "ACTION_NOTIFICATION_RALREVEL_STAY_ALARM".equals(action) ? "StayActionLog" : "ActionLog";
    }

    public void sendLogs() {
        final ActionLogStore store = ActionLogStore.getInstance();
        // One-element array, so the anonymous callback can set a flag that the loop reads right
        // after send returns. Only a success reported by that point leads to another batch.
        final boolean[] sent = new boolean[1];
        List<ActionLog> logs = store.findUnsendWithMaxCnt(context, 100, tableName);
        while (logs != null) {
            final List<ActionLog> batch = logs;
            sent[0] = false;
            new LogSendCallback(context, new LogSendCallback.SendCallback() {
                @Override
                public void onSuccess() {
                    for (ActionLog log : batch) {
                        store.deleteById(context, log.id, tableName);
                    }
                    sent[0] = true;
                }

                @Override
                public void onComplete() {
                    LogUtils.logDebug(context, "LogSendHandler", "sent:" + sent[0] + " rows:" + batch.size());
                }

                @Override
                public void onFailure() {
                    LogUtils.logDebug(context, "LogSendHandler", "onFailure");
                }
            }).send(batch);
            // A batch shorter than 100 means no unsent rows are left, so the loop ends. For
            // example, 250 rows go up as 100, 100, then 50, and no further fetch follows.
            logs = sent[0] && batch.size() == 100 ? store.findUnsendWithMaxCnt(context, 100, tableName) : null;
        }
    }
}
