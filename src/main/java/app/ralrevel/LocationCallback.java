package app.ralrevel;

import app.background.util.LocationInfo;
import app.background.util.LogUtils;

/**
 * Hands the location lookup result to runTesting, together with the action and log types captured
 * when the lookup started.
 */
public class LocationCallback implements CurrentLocationTask.LocationListener {
    public final TestingProcessAbstract owner;
    public final String action;
    public final int arg1, arg2;

    public LocationCallback(TestingProcessAbstract parent, String action, int arg1, int arg2) {
        this.owner = parent;
        this.action = action;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void onLocation(LocationInfo locInfo) {
        // A null location here is ignored, so no test runs. onNoGpsInfo, by contrast, runs the
        // test with a null location.
        if (locInfo != null) {
            owner.runTesting(action, locInfo, arg1, arg2);
        }
    }

    @Override
    public void onNoGpsInfo() {
        LogUtils.logDebug(owner.context, owner.logTag, "INTENT_NoGPSINFO");
        owner.runTesting(action, null, arg1, arg2);
    }
}
