/*
 * Groups appointment slot timestamps by store-local day and by part of day, so a picker can list
 * the days and the slots in each. setTimeZone must be called first: it creates the calendar and
 * sets the zone on both formats. Each slot is turned into a yyyy-MM-dd day key, and its hour picks
 * a suffix M, A or E. The slot string is appended under day key plus suffix, and the bare day key
 * is recorded once in availableDates. The zone and both formats are static, so every instance
 * shares them.
 */
package com.jaldavik.care.ui.makeappointment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

public class AppointmentSlotIndex {
   public static TimeZone timeZone;
    public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Calendar calendar;
    private static DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * Keys are a day key plus M, A or E. LinkedHashMap keeps keys in the order each was first
     * added, and each list keeps its slots in arrival order.
     */
    public final Map<String,ArrayList<String>> slotsByDate = new LinkedHashMap<>();

    /**
     * An ID that TimeZone.getTimeZone does not recognise yields GMT rather than an error.
     */
    public void setTimeZone(String timezone) {
        timeZone = TimeZone.getTimeZone(timezone);
        isoFormat.setTimeZone(timeZone);
        calendar = new GregorianCalendar(timeZone);
        dateFormat.setTimeZone(timeZone);
    }
    /**
     * Holds distinct day keys without a suffix, in first-seen order; getAvailableDates returns
     * this live list, not a copy.
     */
    ArrayList<String> availableDates = new ArrayList<>();

    public ArrayList<String> getAvailableDates() {
        return availableDates;
    }

    public void addTimeSlots(TimeSlotsResponse.TimeSlot[] timeSlots)
    {
        for (int i = 0; i < timeSlots.length; ++i)
        {
            addTimeSlot(timeSlots[i]);
        }
    }
    /**
     * toDateKey must run before the hour is read, because it leaves the parsed instant in
     * calendar. For example, a slot at 14:30 store time is stored under its day key followed by A.
     */
    public void addTimeSlot(TimeSlotsResponse.TimeSlot timeSlot)
    {
        String key = toDateKey(timeSlot.getAppointmentSlotTime());
        String suffix = periodForHour(calendar.get(Calendar.HOUR_OF_DAY));
        addSlotToDate(key + suffix,timeSlot.getAppointmentSlotTime());

        if (!availableDates.contains(key))
        {
            availableDates.add(key);
        }

    }
    private void addSlotToDate(String key, String timeSlot){

        if (slotsByDate.containsKey(key))
        {
            ArrayList<String> timeSlots = slotsByDate.get(key);
            timeSlots.add(timeSlot);
        }
        else
        {
            ArrayList<String> timeSlots = new ArrayList<>();
            timeSlots.add(timeSlot);
            slotsByDate.put(key,timeSlots);
        }
    }

    /**
     * The quoted Z is matched as literal text, so the fields are read in the zone given to
     * setTimeZone. Returns null, after printing the stack trace, when the string does not match
     * the pattern.
     */
    public String toDateKey(final String iso8601Date) {

        Date date;
        try {
            date = isoFormat.parse(iso8601Date);
            calendar.setTime(date);

            return dateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes a day key made by toDateKey and renders it as an abbreviated month name and the day
     * without a leading zero. Returns null if the key does not parse.
     */
    public  String formatDisplayDate(final String dateFormatted) {

        Date date;
        try {
            date = dateFormat.parse(dateFormatted);
            calendar.setTime(date);
            return formatCalendar(calendar,"MMM d",timeZone);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a new formatter on each call; with a null zone the formatter keeps the JVM default
     * zone.
     */
    public static String formatCalendar(final Calendar calendar, final String formatPattern,
                                        final TimeZone timeZone) {
        final SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
        if (timeZone != null) sdf.setTimeZone(timeZone);
        return sdf.format(calendar.getTime());
    }

    public String toMorningKey(final String dateKey) {
        return dateKey + "M";
    }

    /**
     * Keys must carry the period suffix, as built by toMorningKey and its siblings; a bare day key
     * or an unknown key returns null.
     */
    public ArrayList<String> getSlotsForDate(String key)
    {
        if (slotsByDate.containsKey(key))
        {
            return slotsByDate.get(key);
        }
        return null;
    }

    /**
     * A key holding three slots gives "3 appointments available"; an absent key gives null.
     */
    public String getSlotCountText(String key)
    {
        if (slotsByDate.containsKey(key))
        {
            return String.valueOf(slotsByDate.get(key).size()) + " appointments available";
        }
        return null;
    }
    public String toAfternoonKey(final String dateKey) {
        return dateKey + "A";
    }

    public String toEveningKey(final String dateKey) {
        return dateKey + "E";
    }


    public boolean hasMorningSlots(final String dateKey) {
        return slotsByDate.containsKey(toMorningKey(dateKey));
    }
    public boolean hasAfternoonSlots(final String dateKey) {
        return slotsByDate.containsKey(toAfternoonKey(dateKey));
    }

    public boolean hasEveningSlots(final String dateKey) {
        return slotsByDate.containsKey(toEveningKey(dateKey));
    }

    /**
     * Hours 0 to 11 give M, 12 to 15 give A, and 16 onward give E; for example, 15 gives A and 16
     * gives E.
     */
    public String periodForHour(final int hour) {
        if (hour < 12) return "M";
        if (hour < 16) return "A";
        return "E";
    }


}
