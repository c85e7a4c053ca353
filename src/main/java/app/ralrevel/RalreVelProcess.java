/*
 * Subclass that only renames the log tag and chooses its log type pair from StayConditionDao on
 * every call.
 */
package app.ralrevel;

import android.content.Context;

import app.data.dao.StayConditionDao;

/**
 * The stay run. Its logs go to StayActionLog with the stay types: 25 and 26 while no stay-in
 * record (recode_type 2) is stored, 27 and 28 once one is.
 */
public class RalreVelProcess extends NetworkTestingWakeLock {

    public RalreVelProcess(Context context) {
        this(context, false);
    }

    public RalreVelProcess(Context context, boolean useWakeLock) {
        super(context, useWakeLock);
        // Replaces the tag that NetworkTestingWakeLock passed up. getWakeLockName reads logTag
        // when it is called, so lock names built after construction use this tag.
        logTag = "RalreVelProcess";
    }

    @Override
    public int[] getLogTypes(String action) {
        return StayConditionDao.getInstance().findStayInRecord(context) == null
                ? new int[]{25, 26} : new int[]{27, 28};
    }
}
