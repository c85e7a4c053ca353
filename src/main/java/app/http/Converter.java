/*
 * Builds a new SignalStrengthResolver on every call and maps its current radio network type to the
 * connection code, so the result reflects the network at the moment of the call.
 */
package app.http;

import android.content.Context;

import app.background.util.SignalStrengthResolver;

/**
 * The connection code that SpmsTools passes to the measurement for its speed factors.
 */
public final class Converter {

    /**
     * SignalStrengthResolver's connection type: 1 Wi-Fi, 4 mobile LTE, 6 other mobile, 0 none.
     */
    public static int convert(Context context) {
        SignalStrengthResolver resolver = new SignalStrengthResolver(context);
        return resolver.getNetworkConnectionType(resolver.getNetworkType());
    }
}
