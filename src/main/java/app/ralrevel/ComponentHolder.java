/*
 * Pairs a LocationLog with a SendTracker for one test. The public fields can be replaced after
 * construction, and the getters return whatever is held at the time.
 */
package app.ralrevel;

import net.galtator.probe.SendTracker;

/**
 * The latency download result and the ping result of one test. The no-argument form, for runs
 * that measure no latency, holds empty ones.
 */
public class ComponentHolder {
    public LocationLog latencyResult;
    public SendTracker pingResult;

    public ComponentHolder() {
        // Both defaults are newly built objects rather than null, so readers of a default holder
        // need no null check.
        this(new LocationLog(), new SendTracker());
    }

    public ComponentHolder(LocationLog latencyResult, SendTracker pingResult) {
        this.latencyResult = latencyResult;
        this.pingResult = pingResult;
    }

    public LocationLog getLatencyResult() {
        return latencyResult;
    }

    public SendTracker getPingResult() {
        return pingResult;
    }
}
