/*
 * Holds the Context a probe logs with and the host it connects to.
 */
package net.galtator.probe;

import android.content.Context;

public class PingConfig {
    public final Context context;
    public final String host;

    public PingConfig(Context context, String host) {
        this.context = context;
        this.host = host;
    }
}
