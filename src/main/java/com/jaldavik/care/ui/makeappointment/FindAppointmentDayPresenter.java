/*
 * Drives the day-picking step of booking: it offers the visit reasons in a dialog, checks the
 * chosen reason against the selected store, then asks the remote repository for open slots and
 * lists each date with morning, afternoon and evening entries. storeSelected and applyReason fill
 * the store and reason fields that loadTimeSlots sends in its query, so both must run before it.
 * The slot response is kept in timeSlots, and a later tap on a part of the day reads its times
 * back from that same index before opening the times screen with the store and the selected
 * reason.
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
import com.jaldavik.care.ui.list.model.TextActionItem;
import com.jaldavik.care.ui.list.model.TitledActionItem;
import com.jaldavik.care.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FindAppointmentDayPresenter extends BasePresenter<FindAppointmentDayActivity> {
    private static Logger log = Logger.forClass(FindAppointmentDayPresenter.class);

    RemoteRepository appointmentRepository;
    ServiceDetailsProvider reasonRepository;
    /**
     * Reason last applied; handed to the times screen when a part of the day is tapped.
     */
    AppointmentReason.DayOption selectedReason;
    /**
     * Code and type of the applied reason, sent with the slot query; the type also decides booking
     * eligibility.
     */
    String reasonCode;
    String appointmentType;
    String storeId;
    String timezone;
    String repairServiceInd;

    /**
     * Each slot response is written into this one index, and the part-of-day handlers read their
     * times from it at tap time.
     */
    AppointmentSlotIndex timeSlots = new AppointmentSlotIndex();

    /**
     * Every option of every loaded reason record becomes one tappable item, and the whole list is
     * shown in one dialog once the stream completes; on failure the error is only logged and no
     * dialog appears.
     */
    public void loadReasons() {
        addDisposable(reasonRepository.loadServiceDetails()
                .flatMap(FindAppointmentDayPresenter::toReasonsObservable)
                .map(this::mapReason)
                .toList()
                .subscribe(this::showReasons, FindAppointmentDayPresenter::logReasonError)
        );
    }

    /**
     * One reason record expands into its day options, so several records merge into one flat list.
     */
    private static io.reactivex.ObservableSource<AppointmentReason.DayOption> toReasonsObservable(AppointmentReason reason) {
        return io.reactivex.Observable.fromIterable(reason.getOptions());
    }

    private ActionItem mapReason(AppointmentReason.DayOption item) {
        return buildReasonItem(item);
    }

    private void showReasons(List<ActionItem> items) {
        view.showDialog(items);
    }

    private static void logReasonError(Throwable throwable) {
        log.warn("getDialogData", throwable);
    }

    /**
     * The action argument is ignored; only the chosen reason matters.
     */
    private void onReasonSelected(AppointmentReason.DayOption reason, String action) {
        applyReason(reason);
    }

    // Builds a selectable item for one appointment reason.
    public ActionItem buildReasonItem(AppointmentReason.DayOption reason) {
        // The tap action ignores its argument and applies this reason, which stores it and updates
        // the screen.
        return new TextActionItem(reason.getTitle(),
                new ConsumerAction<>("", action -> onReasonSelected(reason, action)));
    }

    // Remembers the chosen reason and tells the view whether it can be booked at the selected store.
    public void applyReason(AppointmentReason.DayOption reason) {
        // Code and type are stored before the check, so the slot query uses them even when the
        // reason is reported unavailable.
        reasonCode = reason.getCode();
        appointmentType = reason.getType();
        if (!isEligibleForBooking(appointmentType)) {
            view.showRepairUnavailable();
        } else {
            view.enableContinueButton();
        }
        selectedReason = reason;
    }

    /**
     * True when the store indicator is "true" in any case, or when the type is anything but "ei";
     * indicator "false" with type "EI" gives false, indicator "TRUE" with type "EI" gives true.
     */
    private boolean isEligibleForBooking(String type) {
        return repairServiceInd.equalsIgnoreCase("true") || !type.equalsIgnoreCase("ei");
    }

    /**
     * Queries with the stored type, store id, time zone and reason code, records the response,
     * builds one item group per available date, drops null parts, puts Cancel first and shows one
     * list. The store argument is only carried into the tap handlers.
     */
    public void loadTimeSlots(StoreLocation.StoreList.StoreInfo store) {
        addDisposable(appointmentRepository.queryAvailableSlots(
                appointmentType, storeId, timezone, reasonCode)
                .flatMap(this::toSlotsObservable)
                .flatMap(date -> this.toSlotsFlow(store, date))
                .filter(FindAppointmentDayPresenter::hasItem)
                .startWith(cancelButton())
                .toList()
                .subscribe(this::showTimes, FindAppointmentDayPresenter::logSlotsError)
        );
    }

    /**
     * Stores the response in the slot index and emits the dates that have slots.
     */
    private io.reactivex.ObservableSource<String> toSlotsObservable(TimeSlotsResponse response) {
        // The index is updated before its dates are read, so buildSlotList, run for each emitted
        // date, can look that date's parts up in it.
        timeSlots.setTimeZone(response.getTimezone());
        timeSlots.addTimeSlots(response.getTimeSlots());
        return io.reactivex.Observable.fromIterable(timeSlots.getAvailableDates());
    }

    // Emits the items built for one date. Rx takes no nulls, so the parts without slots are
    // dropped before the list is emitted.
    private io.reactivex.ObservableSource<ActionItem> toSlotsFlow(StoreLocation.StoreList.StoreInfo info, String dateKey) {
        ArrayList<ActionItem> items = buildSlotList(dateKey, info);
        // removeAll with a singleton null drops every null entry; a date with no parts keeps only
        // its header.
        items.removeAll(java.util.Collections.singleton(null));
        return io.reactivex.Observable.fromIterable(items);
    }

    private void showTimes(List<ActionItem> items) {
        view.showDays(items);
    }

    private static void logSlotsError(Throwable e) {
        log.errorWithStack("getStoreList()", e);
    }

    // Opens the time list for the selected part of the day.
    public void openTimesScreen(ArrayList<String> times,
                                StoreLocation.StoreList.StoreInfo storeinfo,
                                AppointmentReason.DayOption reason) {

        // The times, store and reason travel under fixed keys that any reader of this intent must
        // use.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("appointmentTimes", times);
        bundle.putParcelable("storeInfo", storeinfo);
        bundle.putParcelable("reason", reason);
        Intent intent = new Intent(view, FindAppointmentTimesActivity.class);
        // With both flags, an existing times screen in the task is reused and the screens above it
        // closed, instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtras(bundle);
        view.startActivity(intent);
    }

    private void onCancel(Object data) {
        cancelAction();
    }

    /**
     * Wrapped in an Observable so loadTimeSlots can pass it to startWith, putting Cancel at the
     * top; tapping it finishes the screen.
     */
    public io.reactivex.Observable<ActionItem> cancelButton() {
        return io.reactivex.Observable.just(new SelectableTextItem("Cancel", new ConsumerAction<>("", this::onCancel)));
    }

    private void cancelAction() {
        view.finish();
    }

    // Builds the date header and one item per part of the day that has slots; missing parts stay null.
    public ArrayList<ActionItem> buildSlotList(String date, StoreLocation.StoreList.StoreInfo store) {
        // For a date with only afternoon slots the result is header, null, afternoon item, null;
        // toSlotsFlow later drops the nulls.
        PlainTextItem itemDate = new PlainTextItem(timeSlots.formatDisplayDate(date));
        TitledActionItem itemMorning = null;
        TitledActionItem itemAfternoon = null;
        TitledActionItem itemEvening = null;

        // The subtitle is the count text under this part's key; the action captures date and store
        // so the handler can rebuild the key on tap.
        if (timeSlots.hasMorningSlots(date)) {
            String key = timeSlots.toMorningKey(date);
            String subtitle = timeSlots.getSlotCountText(key);
            ConsumerAction<Object> action = new ConsumerAction<>("",
                    o -> selectMorning(date, store, o));
            itemMorning = new TitledActionItem("Morning", subtitle, action);
        }

        if (timeSlots.hasAfternoonSlots(date))
        {
            String key = timeSlots.toAfternoonKey(date);
            String subtitle = timeSlots.getSlotCountText(key);
            ConsumerAction<Object> action = new ConsumerAction<>("", o -> selectAfternoon(date, store, o));
            itemAfternoon = new TitledActionItem("Afternoon", subtitle, action);
        }

        if (timeSlots.hasEveningSlots(date))
        {
            String key = timeSlots.toEveningKey(date);
            String subtitle = timeSlots.getSlotCountText(key);
            ConsumerAction<Object> action = new ConsumerAction<>("", o -> selectEvening(date, store, o));
            itemEvening = new TitledActionItem("Evening", subtitle, action);
        }

        ArrayList<ActionItem> groupItems = new ArrayList<>();
        groupItems.add(itemDate);
        groupItems.add(itemMorning);
        groupItems.add(itemAfternoon);
        groupItems.add(itemEvening);
        return groupItems;
    }

    // handler for selecting morning time slots
    private void selectMorning(String date, StoreLocation.StoreList.StoreInfo store, Object action) {
        // The key is rebuilt and looked up at tap time, so the times come from the index as it is
        // then, with the reason most recently applied.
        String key = timeSlots.toMorningKey(date);
        ArrayList<String> times = timeSlots.getSlotsForDate(key);
        openTimesScreen(times, store, selectedReason);
    }

    // handler for selecting afternoon time slots
    private void selectAfternoon(String date, StoreLocation.StoreList.StoreInfo store, Object action) {
        String key = timeSlots.toAfternoonKey(date);
        ArrayList<String> times = timeSlots.getSlotsForDate(key);
        openTimesScreen(times, store, selectedReason);
    }

    // handler for selecting evening time slots
    private void selectEvening(String date, StoreLocation.StoreList.StoreInfo store, Object action) {
        String key = timeSlots.toEveningKey(date);
        ArrayList<String> times = timeSlots.getSlotsForDate(key);
        openTimesScreen(times, store, selectedReason);
    }

    /**
     * Must run before applyReason and loadTimeSlots: it supplies the query's store id and time
     * zone and the indicator read by isEligibleForBooking.
     */
    public void storeSelected(StoreLocation.StoreList.StoreInfo store) {
        storeId = store.getStoreId();
        timezone = store.getTimezone();
        repairServiceInd = store.getRepairServiceInd();
    }

    private static boolean hasItem(ActionItem item) {
        return item != null;
    }
}
