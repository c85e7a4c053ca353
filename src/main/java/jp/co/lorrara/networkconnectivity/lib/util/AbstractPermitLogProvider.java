/*
 * Exposes one number through a content provider. query ignores the uri, projection, selection and
 * sort order and always returns a single-row cursor whose weight column is filled by getWeight.
 * getType, insert, delete and update change nothing and return null or 0, so the provider can only
 * be read.
 */
package jp.co.lorrara.networkconnectivity.lib.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.background.util.PreferenceStore;

/**
 * Answers this app's weight to the other apps that embed the library (see PackageWeightJudge):
 * one row, one column "weight", 1 while logging is started and 0 otherwise. The host app
 * declares a subclass with the authority "<package name>" + AUTHORITY_SUFFIX, exported.
 */
public abstract class AbstractPermitLogProvider extends ContentProvider {
    public static final String AUTHORITY_SUFFIX = ".permitlog";

    /**
     * Gives 1 when PreferenceStore reports the start alarm as set and 0 otherwise; query calls it
     * with the provider's own context.
     */
    public static int getWeight(Context context) {
        return PreferenceStore.isStartAlarm(context) ? 1 : 0;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded, since there is nothing to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"weight"});
        cursor.addRow(new Object[]{getWeight(getContext())});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
