package app.ralrevel;

import android.content.Context;

import app.data.dao.StayConditionDao;

/**
 * The stay run. Its logs go to StayActionLog with the stay types: 25 and 26 while no stay-in
 * record (recode_type 2) is stored, 27 and 28 once one is.
 */
public class RalreVelProcess extends TestingProcessAbstract {

    public RalreVelProcess(Context context) {
        super(context, "RalreVelProcess", false);
    }

    public RalreVelProcess(Context context, boolean useWakeLock) {
        super(context, "RalreVelProcess", useWakeLock);
    }

    @Override
    public String getWakeLockName(String action) {
        return "jp.example.wakelock." + logTag + action;
    }

    @Override
    public boolean isMeasureAllowed(String action, int arg1, int arg2) {
        return true;
    }

    @Override
    public void onStopped(String action, int arg1, int arg2) {
    }

    @Override
    public int[] getLogTypes(String action) {
        return StayConditionDao.getInstance().findStayInRecord(context) == null
                ? new int[]{25, 26} : new int[]{27, 28};
    }
}
