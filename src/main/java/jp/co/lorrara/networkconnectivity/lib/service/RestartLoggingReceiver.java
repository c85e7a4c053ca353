/*
 * Resets the stored mobile and Wi-Fi traffic counters to zero on boot. Restarts logging after this
 * app is updated, and also after boot when isApi23OrLater returns false, but only if
 * PreferenceStore reports a started alarm.
 */
package jp.co.lorrara.networkconnectivity.lib.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.background.util.CommonUtils;
import app.background.util.LogUtils;
import app.background.util.PreferenceStore;

import jp.co.lorrara.networkconnectivity.lib.NetworkConnectivity;

/**
 * 再起動用Receiverクラス
 */
public class RestartLoggingReceiver extends BroadcastReceiver {


    /**
     * ログタグ。
     */
    public static final String TAG = "RestartLoggingReceiver";

    /*
     * (非 Javadoc)
     *
     * @see android.content.BroadcastReceiver
     */
    @Override
    public void onReceive(final Context aContext, final Intent aIntent) {
        String action = aIntent.getAction();
        if (action == null) {
            return;
        }

        LogUtils.logDebug(aContext, TAG, "receive action:" + action);

        // 端末起動
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            LogUtils.logDebug(aContext, TAG, "receive action:clearTrafficStats");
            // The four stored counters drop to zero at every boot, before any restart below.
            PreferenceStore.setTrafficMobileDown(aContext, 0L);
            PreferenceStore.setTrafficMobileUp(aContext, 0L);
            PreferenceStore.setTrafficWifiDown(aContext, 0L);
            PreferenceStore.setTrafficWifiUp(aContext, 0L);
        }

        boolean isRestart;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            isRestart = action.equals(Intent.ACTION_MY_PACKAGE_REPLACED);
        } else {
            // Before API 12, the generic package-replaced broadcast is checked against this
            // package's data URI of the form package:name.
            isRestart = action.equals(Intent.ACTION_PACKAGE_REPLACED)
                    && aIntent.getDataString().equals("package:" + aContext.getPackageName());
        }

        // アプリ更新
        if (isRestart) {
            restartLoggingIfNeeded(aContext);
        }

        // 該当する場合は起動完了時の再開を行わない
        if (CommonUtils.isApi23OrLater()) {
            // From here on only boot can restart logging; the update restart and the counter reset
            // above have already run.
            return;
        }

        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            restartLoggingIfNeeded(aContext);
        }
    }

    /**
     * 必要ならロギングを開始する。
     *
     * @param aContext コンテキスト
     */
    public final void restartLoggingIfNeeded(final Context aContext) {

        // Only a stored started-alarm flag triggers restartLogging, so logging that was never
        // started stays off.
        if (PreferenceStore.isStartAlarm(aContext)) {
            LogUtils.logDebug(aContext, TAG, "STARTLogging was Restarted");
            NetworkConnectivity.getInstance(aContext).restartLogging();
        } else {
            LogUtils.logDebug(aContext, TAG, "STARTLogging DO Nothing");
        }
    }
}
