package app.ralrevel;

import net.galtator.probe.SendTracker;

/**
 * The latency download result and the ping result of one test. The no-argument form, for runs
 * that measure no latency, holds empty ones.
 */
public class ComponentHolder {
    public LocationLog primary;
    public SendTracker secondary;

    public ComponentHolder() {
        this(new LocationLog(), new SendTracker());
    }

    public ComponentHolder(LocationLog primary, SendTracker secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public LocationLog getPrimary() {
        return primary;
    }

    public SendTracker getSecondary() {
        return secondary;
    }
}
