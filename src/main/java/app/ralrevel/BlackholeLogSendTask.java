/*
 * Loads every stored record of one div from LogStore and hands the list to a LogSender whose
 * listener only logs, so nothing here deletes the records afterwards.
 */
package app.ralrevel;

import android.content.Context;

import action.log.mapping.JsonRawData;
import app.background.util.LogUtils;
import app.data.dao.LogStore;
import app.upload.LogSender;

import java.util.List;

/**
 * Uploads the stored raw JSON records (div "RALREVEL_JSON_INFO") through LogSender.
 */
public class BlackholeLogSendTask implements Runnable {
    public final Context context;

    public BlackholeLogSendTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        List<JsonRawData> list = LogStore.getInstance().findByDiv(context, "RALREVEL_JSON_INFO");
        // Only a null list stops the run here; an empty list is still passed to LogSender.
        if (list == null) {
            LogUtils.logDebug(context, "BlackholeLogSendTask", "no json");
            return;
        }
        new LogSender(context, new BlackholeLogSendListener(this)).send(list);
    }
}
