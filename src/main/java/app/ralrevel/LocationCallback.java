/*
 * Passes the outcome of a CurrentLocationTask back to the owning process. A fix, or a null
 * location after a no-GPS report, goes to owner.runTesting together with the action and both log
 * types captured at construction.
 */
package app.ralrevel;

import app.background.util.LocationInfo;
import app.background.util.LogUtils;

public class LocationCallback implements CurrentLocationTask.LocationListener {
    public final TestingProcessAbstract owner;
    public final String action;
    public final int logType, secondLogType;

    public LocationCallback(TestingProcessAbstract parent, String action, int logType, int secondLogType) {
        this.owner = parent;
        this.action = action;
        this.logType = logType;
        this.secondLogType = secondLogType;
    }

    @Override
    public void onLocation(LocationInfo locInfo) {
        // A null fix is dropped, so no test runs for it.
        if (locInfo != null) {
            owner.runTesting(action, locInfo, logType, secondLogType);
        }
    }

    @Override
    public void onNoGpsInfo() {
        LogUtils.logDebug(owner.context, owner.logTag, "INTENT_NoGPSINFO");
        owner.runTesting(action, null, logType, secondLogType);
    }
}
