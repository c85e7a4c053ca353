/*
 * Holds the Context and the SharedPreferences that CommonUtils.getPreferences returns, fetched
 * once in the constructor, plus a fixed tag for log output; it has no methods of its own.
 */
package app.background.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences that hold the first-run setup flag, kept apart from the default preferences in
 * the file CommonUtils.getPreferences opens.
 */
public class SetupPreferences {
    public final Context context;
    public final SharedPreferences preferences;
    public final String tag = "SetupPreferences";

    public SetupPreferences(Context context) {
        this.context = context;
        this.preferences = CommonUtils.getPreferences(context);
    }
}
