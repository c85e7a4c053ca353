/*
 * Holds a context and an available flag, with a public static instance that the class never
 * assigns itself. No method here writes available, so it stays false unless a caller sets it.
 */
package jp.co.lorrara.networkconnectivity.lib.util;

import android.content.Context;

/**
 * Process-wide holder for the PHS state that only some vendor builds offer, through the platform
 * class android.net.PhsStateInfo. No such state is read yet, so initialize and addListener keep
 * nothing.
 */
public class PhsStateInfo {
    public static PhsStateInfo instance;
    public final Context context;
    public boolean available;

    public PhsStateInfo(Context context) {
        this.context = context;
    }

    public void initialize() {
    }

    public void addListener(Context context, Object listener) {
    }
}
