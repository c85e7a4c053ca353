/*
 * Decides whether a speed measurement should run now and, if so, requires a successful license
 * fetch. runUpdate serializes updateSchedule under a class-wide lock. updateSchedule refreshes the
 * speed parameters at most once per calendar day for the country found by countrySearch, then
 * rebuilds the background slots (parallel hour and minute lists) and the foreground counter in
 * shared preferences. It then either consumes a matching slot through isScheduledNow or decrements
 * the counter, and a true outcome is finally replaced by the result of
 * LicenseRequest.fetchLicense.
 */
package app.speed.param;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import action.log.mapping.LastKnownLocation;
import action.log.mapping.SpeedParameter;
import app.background.util.CommonUtils;
import app.background.util.LogUtils;
import app.background.util.Steps;
import app.data.dao.SpeedParameterDao;
import app.http.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class MeasureJudge {
    /**
     * Guards updateSchedule across all instances; the schedule preferences are read, rewritten and
     * consumed inside it.
     */
    public static Object LOCK = new Object();
    /**
     * Chooses between the slot schedule (true) and the countdown counter (false) at the end of
     * updateSchedule.
     */
    public boolean mIsForeground = false;
    public Context context;
    public LastKnownLocation lastKnownLocation = null;

    /**
     * Returns true when the current time lies in a slot window, and marks that slot as used so it
     * fires at most once. Hours and minutes come from comma lists in preferences; a missing minute
     * list means minute 0 for every hour. A window runs from the slot's hour:minute today to 60
     * minutes later, both ends inclusive. Example: hours 9,14 and minutes 30,5 at 14:40 match the
     * window 14:05 to 15:05, and 9,-1 and 30,-1 are saved.
     */
    public static boolean isScheduledNow(Context context) {
        final Calendar nowCalendar = Calendar.getInstance();
        final long nowCalendarDate = nowCalendar.getTimeInMillis();
        LogUtils.logDebug(
                context,
                "NeMeasureJudge",
                "nowCalendarDate:" + CommonUtils.formatDate(nowCalendar.getTime()));
        final int nowYear = nowCalendar.get(Calendar.YEAR);
        final int nowMonth = nowCalendar.get(Calendar.MONTH);
        final int nowDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

        final String hourValue = PreferenceManager
                .getDefaultSharedPreferences(context).getString(
                        "pref_key_background_logging_hours",
                        null);
        final String minutesValue = PreferenceManager
                .getDefaultSharedPreferences(context).getString(
                        "pref_key_background_logging_minutes",
                        null);
        int[] schedulesHours = CommonUtils.splitToInts(hourValue, ",");
        int[] schedulesMinutes = CommonUtils.splitToInts(minutesValue, ",");
        final int len = schedulesHours.length;
        if (schedulesMinutes.length == 0) {
            schedulesMinutes = new int[len];
            for (int i = 0; i < len; i++) {
                schedulesMinutes[i] = 0;
            }
        }

        boolean execute = false;
        for (int i = 0; i < len; i++) {
            int hour = schedulesHours[i];
            int minutes = schedulesMinutes[i];
            // -1 marks a used or empty slot, as written by this method and by updateSchedule.
            if (hour == -1) {
                continue;
            }

            // The date is set again on every pass because the add below can roll the same Calendar
            // past midnight, as with a 23:30 slot ending at 00:30 the next day. Seconds and
            // milliseconds keep the current time's values.
            nowCalendar.set(Calendar.YEAR, nowYear);
            nowCalendar.set(Calendar.MONTH, nowMonth);
            nowCalendar.set(Calendar.DAY_OF_MONTH, nowDay);
            nowCalendar.set(Calendar.HOUR_OF_DAY, hour);
            nowCalendar.set(Calendar.MINUTE, minutes);
            LogUtils.logDebug(
                    context,
                    "NeMeasureJudge",
                    "fromCalendarDate:"
                            + CommonUtils.formatDate(nowCalendar.getTime()));
            final long calendarDate = nowCalendar.getTimeInMillis();
            nowCalendar.add(Calendar.MINUTE, 60);
            LogUtils.logDebug(
                    context,
                    "NeMeasureJudge",
                    "toCalendarDate:"
                            + CommonUtils.formatDate(nowCalendar.getTime()));
            final long addTime = nowCalendar.getTimeInMillis();

            // Only the first matching slot is consumed; a later overlapping slot stays for another
            // call.
            if (nowCalendarDate >= calendarDate && nowCalendarDate <= addTime) {
                execute = true;
                schedulesHours[i] = -1;
                schedulesMinutes[i] = -1;
                break;
            }
        }
        // Preferences are written only when a slot was used.
        if (execute) {
            Utils.saveBackgroundLoggingHours(context,
                    schedulesHours);
            Utils.saveBackgroundLoggingMinutes(context,
                    schedulesMinutes);
            LogUtils.logDebug(
                    context,
                    "NeMeasureJudge",
                    "UpdateBackgroundScheduleHour:"
                            + CommonUtils.joinInts(schedulesHours, ","));
            LogUtils.logDebug(
                    context,
                    "NeMeasureJudge",
                    "UpdateBackgroundScheduleMinutes:"
                            + CommonUtils.joinInts(schedulesMinutes, ","));
        }
        return execute;
    }

    /**
     * Returns whether to measure now, given a valid license. A parameter refresh runs when no
     * check time is stored, when the stored time falls on another day (yyyyMMdd in the default
     * locale and time zone), or when the update flag is still false.
     */
    public final boolean updateSchedule() {
        boolean result = false;
        Calendar executeDate = Calendar.getInstance();
        int currentHour = executeDate.get(Calendar.HOUR_OF_DAY);
        long nowLongTime = executeDate.getTimeInMillis();
        long checkLongTime = PreferenceManager
                .getDefaultSharedPreferences(this.context).getLong(
                        "pref_config_speed_long_time", 0);
        boolean checkResult = PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(
                        "pref_is_update_speed_param_new20180827",
                        false);
        boolean updatePara = false;
        if (checkLongTime == 0) {
            updatePara = true;
        } else {
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            String checkStr = sdFormat.format(new Date(checkLongTime));
            String nowStr = sdFormat.format(new Date(nowLongTime));
            if (!nowStr.equals(checkStr)) {
                updatePara = true;
            }

            if (!checkResult) {
                updatePara = true;
            }
        }

        // The check time is saved before the fetch, so a failed fetch still counts for today; a
        // false flag still forces another attempt on the next call.
        if (updatePara) {

            SharedPreferences sp = PreferenceManager
                    .getDefaultSharedPreferences(context);
            try {
                SharedPreferences.Editor editorPh = sp.edit();
                editorPh.putLong(
                        "pref_config_speed_long_time",
                        nowLongTime);
                editorPh.commit();
            } catch (Exception e) {
                LogUtils.logError(context, "LorraraPreferenceManager",
                        "putLong", e);
            }

            String countryCode = this.countrySearch();
            // Outside US and JP no parameters are fetched, and the flag keeps whatever value it
            // already had.
            if (countryCode != null) {
                SpeedParamRequest speedParamRequest = new SpeedParamRequest(
                        this.context, countryCode);

                boolean bResult = speedParamRequest.fetch();
                if (bResult) {
                    sp = PreferenceManager
                            .getDefaultSharedPreferences(context);
                    try {
                        SharedPreferences.Editor editorPh = sp.edit();
                        editorPh.putBoolean(
                                "pref_is_update_speed_param_new20180827",
                                bResult);
                        editorPh.commit();
                    } catch (Exception e) {
                        LogUtils.logError(context, "LorraraPreferenceManager",
                                "putBoolean", e);
                    }
                }
            }

            // The flag may be true from an earlier day even when today's fetch failed, and then
            // the rebuild below still runs with the stored parameters.
            result = PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .getBoolean(
                            "pref_is_update_speed_param_new20180827",
                            false);

            // Until a parameter update has succeeded once, nothing is scheduled and no license is
            // fetched.
            if (!result) {
                return result;
            }

            SpeedParameter spmsParam = SpeedParameterDao.getInstance()
                    .findByCountryCode(context, countryCode);
            if (spmsParam != null) {
                int foregroundSpeedCount = spmsParam.foregroundSpeedCnt;
                int backgroundSpeedCount = spmsParam.speedCnt;
                // speedCnt is the number of background slots for the rest of today.
                if (backgroundSpeedCount != 0) {

                    // Hours listed in Steps.values never get a slot.
                    List<Integer> excludedHours = Arrays.asList(Steps.values);

                    List<Integer> scheduleHours = new ArrayList();
                    // Candidates run from the current hour to 23. Example: at 20:10 with none
                    // excluded, candidates are 20, 21, 22 and 23, and a count of 2 might keep 21
                    // and 23.
                    for (int i = currentHour; i <= 23; i++) {

                        if (excludedHours.indexOf(i) < 0) {
                            scheduleHours.add(i);
                        }

                    }

                    // Seeded from the clock, so the draw depends on the millisecond of the
                    // rebuild.
                    final Random random = new Random(System.currentTimeMillis());
                    // Random removal leaves backgroundSpeedCount hours, still in ascending order.
                    // If the count is at least the number of candidates, all are kept.
                    while (scheduleHours.size() > backgroundSpeedCount) {
                        scheduleHours.remove(random
                                .nextInt(scheduleHours.size()));
                    }
                    List<Integer> scheduleMinutes = new ArrayList();
                    if (scheduleHours.size() > 0) {

                        for (Integer hour : scheduleHours
                                ) {

                            // One random minute from 0 to 59 per kept hour, in the same order, so
                            // index i of both lists forms one slot.
                            scheduleMinutes.add(random.nextInt(60));

                        }

                    }

                    int[][] schedules = new int[][]{toIntArray(scheduleHours), toIntArray(scheduleMinutes)};
                    Utils
                            .saveBackgroundLoggingHours(
                                    context,
                                    schedules[0]);
                    Utils
                            .saveBackgroundLoggingMinutes(
                                    context,
                                    schedules[1]);
                    LogUtils.logDebug(
                            context,
                            "INTENT_SCHEDGULE_SPEED",
                            "INITBackScheduleHour:"
                                    + CommonUtils.joinInts(
                                    schedules[0], ","));
                    LogUtils.logDebug(
                            context,
                            "INTENT_SCHEDGULE_SPEED",
                            "INITBackScheduleMinute:"
                                    + CommonUtils.joinInts(
                                    schedules[1], ","));
                } else {
                    // A count of 0 stores a single -1 slot, which isScheduledNow skips, so no
                    // background slot is due.
                    int[][] schedules = new int[][]{
                            new int[]{-1},
                            new int[]{-1}};
                    Utils
                            .saveBackgroundLoggingHours(
                                    context,
                                    schedules[0]);
                    Utils
                            .saveBackgroundLoggingMinutes(
                                    context,
                                    schedules[1]);
                    LogUtils.logDebug(
                            context,
                            "INTENT_SCHEDGULE_SPEED",
                            "INITBackScheduleHour:"
                                    + CommonUtils.joinInts(
                                    schedules[0], ","));
                    LogUtils.logDebug(
                            context,
                            "INTENT_SCHEDGULE_SPEED",
                            "INITBackScheduleMinute:"
                                    + CommonUtils.joinInts(
                                    schedules[1], ","));
                }

                // The foreground counter is reset to foregroundSpeedCount on every rebuild.
                Utils
                        .saveForegroundLoggingHours(
                                context,
                                foregroundSpeedCount);
                LogUtils.logDebug(
                        context,
                        "INTENT_SCHEDGULE_SPEED",
                        "INITForeSchedule:"
                                + foregroundSpeedCount);
            }
        }
        // Foreground instances consult the slot schedule and others the counter; both paths
        // consume what they use.
        if (mIsForeground) {
            result = isScheduledNow(context);
        } else {
            int countForegroundSchedule = PreferenceManager
                    .getDefaultSharedPreferences(context).getInt(
                            "pref_key_foreground_logging_hours", 0);
            // Example: a counter of 3 gives true and saves 2; at 0 the result is false and nothing
            // is saved.
            if (countForegroundSchedule > 0) {
                result = true;
                Utils.saveForegroundLoggingHours(
                        context, --countForegroundSchedule);
                LogUtils.logDebug(
                        context,
                        "NeMeasureJudge",
                        "UpdateForegroundSchedule:"
                                + countForegroundSchedule);
            } else {
                result = false;
                LogUtils.logDebug(
                        context,
                        "NeMeasureJudge",
                        "UpdateForegroundSchedule:"
                                + countForegroundSchedule);
            }
        }
        // A positive decision still needs a license token; a failed fetch turns the result to
        // false.
        if (result) {
            LicenseRequest licenseRequest = new LicenseRequest(context);
            result = licenseRequest.fetchLicense();
        }

        return result;
    }

    public MeasureJudge(Context context, LastKnownLocation lastKnownLocation, boolean isForeground) {
        this.context = context;
        this.lastKnownLocation = lastKnownLocation;
        this.mIsForeground = isForeground;
    }


    /**
     * Copies the list in order into a new int array; a null element would throw on unboxing.
     */
    public static int[] toIntArray(List<Integer> list) {
        int size = list.size();
        int[] ret = new int[size];
        Iterator<Integer> it = list.iterator();
        for(int i = 0; i < size; i++) {
            ret[i] = it.next().intValue();
        }
        return ret;
    }


    /**
     * Callers use this rather than updateSchedule to get the lock; inside it, fetchLicense also
     * takes LicenseRequest.LOCK.
     */
    public boolean runUpdate() {
        synchronized (LOCK) {
            return updateSchedule();
        }
    }

    /**
     * 緯度経度（取得できなければ端末設定）から国コードを割り出す。US・JP以外はnullを返す
     */
    private String countrySearch() {
        String countryCode = null;
        // A location of exactly 0,0 counts as unknown and skips the geocoder.
        if (this.lastKnownLocation != null) {
            if (this.lastKnownLocation.latitude != 0 || this.lastKnownLocation.longitude != 0){
                LogUtils.logDebug(
                        context,
                        "COUNTRYCODETASK",
                        "Lat/Lon:" + this.lastKnownLocation.latitude + "/"
                                + this.lastKnownLocation.longitude);

                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                try {
                    List<Address> addresses = geocoder.getFromLocation(
                            this.lastKnownLocation.latitude,
                            this.lastKnownLocation.longitude, 1);

                    // maxResults is 1, so at most one address is read. If the lookup fails or
                    // finds nothing (null), countryCode stays null and the device settings are used.
                    if (addresses != null) for (Address address : addresses) {
                        // 国コード
                        countryCode = address.getCountryCode();
                        LogUtils.logDebug(
                                context,
                                "COUNTRYCODETASK",
                                "CountryCode:" + countryCode);
                    }
                } catch (IOException e) {
                    LogUtils.logError(
                            context,
                            "COUNTRYCODETASK",
                            "CountryCode:" + countryCode,
                            e);
                }
            }
        }
        String country;
        // Fallback order: the user.region system property when set, otherwise the default Locale's
        // country.
        if (TextUtils.isEmpty(countryCode)) {
            String region = System.getProperties().getProperty("user.region"); //端末の国コード
            country = Locale.getDefault().getCountry(); //Localeの国コード
            if (!TextUtils.isEmpty(region)) {
                country = region;
            }
        } else {
            country = countryCode;
        }

        // Only US and JP map to a value; any other code, such as GB, gives null.
        String speedCountry = null;
        if (country != null) {
            if (country.equals(Locale.US.getCountry())) {
                speedCountry = "US";
            } else if (country.equals(Locale.JAPAN.getCountry())) {
                speedCountry = "JP";
            }
        }
        LogUtils.logDebug(
                context,
                "INTENT_SCHEDGULE_SPEED",
                "INITCountry:" + speedCountry);

        return speedCountry;
    }
}
