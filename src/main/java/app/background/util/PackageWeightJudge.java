/*
 * Decides whether this app should measure, among all installed apps that expose a provider whose
 * authority ends with AbstractPermitLogProvider.AUTHORITY_SUFFIX. isMaxWeightRunning compares this
 * app's own weight with each other provider's weight, read through queryWeight, and stops at the
 * first app that outranks it.
 */
package app.background.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import jp.co.lorrara.networkconnectivity.lib.util.AbstractPermitLogProvider;

/**
 * Several apps on one device may embed the library; only one of them measures. Each app answers
 * its weight through its PermitLogProvider, and the heaviest app runs, the first package name
 * winning a tie.
 */
public class PackageWeightJudge {

    public static boolean isMaxWeightRunning(Context context) {
        String self = context.getPackageName();
        int selfWeight = AbstractPermitLogProvider.getWeight(context);
        // Every installed package with providers is scanned, and this app is skipped so that its
        // own provider is not compared with itself.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS)) {
            if (info.providers == null || self.equals(info.packageName)) {
                continue;
            }
            for (ProviderInfo provider : info.providers) {
                if (provider.authority == null || !provider.authority.endsWith(AbstractPermitLogProvider.AUTHORITY_SUFFIX)) {
                    continue;
                }
                int weight = queryWeight(context, provider.authority);
                // An app outranks this one with a larger weight, or with an equal weight and a
                // package name that sorts first. With equal weights 5 and 5, package a.x runs and
                // b.y returns false. An unreadable provider gives -1, which loses to any own
                // weight of 0 or more.
                if (weight > selfWeight || (weight == selfWeight && info.packageName.compareTo(self) < 0)) {
                    LogUtils.logDebug(context, "PackageWeightJudge", "running in " + info.packageName);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * -1 when the other app's provider cannot be read, so that app does not count.
     */
    public static int queryWeight(Context context, String authority) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://" + authority), null, null, null, null);
            // Only the first column of the first row is read; a null cursor or an empty result
            // also yields -1.
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } catch (Exception e) {
            LogUtils.logError(context, "PackageWeightJudge", authority, e);
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
