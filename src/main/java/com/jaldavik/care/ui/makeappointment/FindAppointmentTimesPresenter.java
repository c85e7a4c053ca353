/*
 * Shows the open times for one part of a day and moves the user on to the submit step. loadSlots
 * turns the time strings passed in into a list headed by Cancel and a date header, parsing each
 * with one shared pattern and formatting it for display. Tapping a time packs the raw string with
 * the store and reason into an intent for the submit screen.
 */
package com.jaldavik.care.ui.makeappointment;

import android.content.Intent;
import android.os.Bundle;

import com.jaldavik.care.core.StoreLocation;
import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.ui.BasePresenter;
import com.jaldavik.care.ui.list.action.ConsumerAction;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.model.PlainTextItem;
import com.jaldavik.care.ui.list.model.SelectableTextItem;
import com.jaldavik.care.ui.list.model.TextItem;
import com.jaldavik.care.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public class FindAppointmentTimesPresenter extends BasePresenter<FindAppointmentTimesActivity> {
    private static Logger log = Logger.forClass(FindAppointmentTimesPresenter.class);
    /**
     * The Z is matched as literal text, so no zone is read from the string and parsed times use
     * the default zone; both builders share this one instance.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    RemoteRepository appointmentRepository;
    AppointmentSlotIndex timeSlots = new AppointmentSlotIndex();

    // Builds the list of times for the selected part of the day, with a date header and a cancel item.
    public void loadSlots(ArrayList<String> times,
                          StoreLocation.StoreList.StoreInfo store, AppointmentReason.DayOption reason) {
        // Requires at least one time: get(0) feeds the header, so an empty list throws
        // IndexOutOfBoundsException before any stream is built.
        String firstTime = times.get(0);
        // Each startWith prepends, so the later one ends up first: the list reads Cancel, date
        // header, then one item per time in input order. A time that fails to parse maps to null,
        // which RxJava's map turns into an error for logSlotsError, so no list is shown.
        addDisposable(io.reactivex.Observable.fromIterable(times)
                .map(item -> this.buildSlotItem(item, store, reason))
                .startWith(buildDayItem(firstTime))
                .startWith(cancelButton())
                .toList()
                .subscribe(FindAppointmentTimesPresenter.this::showSlots, FindAppointmentTimesPresenter::logSlotsError)
        );
    }

    private void showSlots(List<ActionItem> items) {
        view.showTimes(items);
    }

    private static void logSlotsError(Throwable e) {
        log.errorWithStack("getStoreList()", e);
    }

    // Opens the submit screen for the chosen time.
    public void openSubmitScreen(String time, StoreLocation.StoreList.StoreInfo store, AppointmentReason.DayOption reason) {

        // The store, reason and time travel under fixed keys that any reader of this intent must
        // use.
        Bundle bundle = new Bundle();
        bundle.putParcelable("storeinfo", store);
        bundle.putParcelable("reason", reason);
        bundle.putString("selected_time", time);
        Intent intent = new Intent(view, SubmitAppointmentActivity.class);
        // As on the day screen, an existing submit screen in the task is reused rather than
        // stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        view.startActivity(intent);
    }

    private void onCancel(Object data)
    {
        cancelAction();
    }

    /**
     * Returned as an Observable so loadSlots can prepend it; tapping it finishes this screen.
     */
    public io.reactivex.Observable<ActionItem> cancelButton() {
        return io.reactivex.Observable.just(new SelectableTextItem(
                "Cancel", new ConsumerAction<>("", this::onCancel)));
    }

    private void cancelAction()
    {
        view.finish();
    }

    // Builds a selectable item showing the time; null if the time can't be parsed.
    public ActionItem buildSlotItem(String time, StoreLocation.StoreList.StoreInfo store, AppointmentReason.DayOption reason)
    {

        // The label uses "h:mm aa z" in the default zone, such as 2:30 PM followed by the zone's
        // short name; the tap action keeps the raw string, so the submit screen gets the original
        // text, not the label.
        try {
            Date d = dateFormat.parse(time);
            Calendar cal = new GregorianCalendar();
            cal.setTime(d);
            return new TextItem(formatDate(cal, "h:mm aa z", null),
                     new ConsumerAction<>("", o -> onSlotSelected(time, store, reason, o))
            );

        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return null;

    }

    private void onSlotSelected(String time, StoreLocation.StoreList.StoreInfo store, AppointmentReason.DayOption reason, Object data)
    {
        openSubmitScreen(time, store, reason);
    }

    // Builds the date header; null if the time can't be parsed.
    public ActionItem buildDayItem(String time)
    {
        // Only the first time's date is used, as a short month name and unpadded day number; other
        // dates in the list don't change the header.
        try {
            Date d = dateFormat.parse(time);
            Calendar cal = new GregorianCalendar();
            cal.setTime(d);
            return new PlainTextItem(formatDate(cal, "MMM d", null));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    // Formats the calendar's time with the given pattern, in the given time zone if one is set.
    public static String formatDate(Calendar cal, String format, TimeZone timezone)
    {
        // A new formatter per call, so the zone set here affects only this result; callers in this
        // class pass null, giving the default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        if (timezone != null)
        {
            dateFormat.setTimeZone(timezone);
        }
        return dateFormat.format(cal.getTime());
    }
}
