/*
 * Builds the confirmation screen for a booked or checked-in appointment and handles its two
 * actions, calling the store and cancelling. loadConfirmation turns the AppointmentItem into a
 * card plus a Call Store row that feeds the phone number to callStore. cancelAppointment sends the
 * request through bookingApi. Only on success does onCancelled clear local state and restart at
 * home; a failed request is only logged.
 */
package com.jaldavik.care.ui.makeappointment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;

import com.jaldavik.care.core.StoreLocation;
import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.ui.BasePresenter;
import com.jaldavik.care.ui.HomePageActivity;
import com.jaldavik.care.ui.list.action.ConsumerAction;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.list.model.TextItem;
import com.jaldavik.care.ui.list.model.AppointmentConfirmation;
import com.jaldavik.care.util.Logger;
import com.jaldavik.care.util.PrefsStore;
import com.jaldavik.care.util.ResourceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows a booked or checked-in appointment, calls its store and cancels it. A cancelled booking
 * is removed from PrefsStore together with its calendar event, then the app goes home.
 */
public class ConfirmationPresenter extends BasePresenter<ConfirmationPresenter.ConfirmationView> {

    private static Logger LOG = Logger.forClass(ConfirmationPresenter.class);

    ZoneFeedLoader feedRepository;
    RemoteRepository bookingApi;
    ResourceHelper imageLoader;
    SharedPreferences preferences;

    public interface ConfirmationView extends BasePresenter.BaseView {
        void showConfirmationItems(List<ActionItem> items);
        Context getContext();
    }

    public void loadConfirmation(AppointmentItem appointment, boolean checkInAppointment) {
        StoreLocation.StoreList.StoreInfo store = appointment.getStoreInfo();
        StoreLocation.StoreList.StoreInfo.StoreAddress address = store.getStoreAddress();
        // Same rule as the store details card: full service needs both repair and sales.
        boolean fullService = store.getRepairServiceInd().equalsIgnoreCase("true")
                && store.getSalesServiceInd().equalsIgnoreCase("true");
        // Splits the hours on ';' into weekday and weekend parts: "Mon-Fri 9-8;Sat-Sun 10-6" gives
        // "Mon-Fri 9-8" and "Sat-Sun 10-6". A string with no ';' gives one part, and the weekend
        // value falls back to "".
        String[] hours = (fullService ? store.getRepairHours() : store.getSalesHours()).split(";");
        // A check-in shows only "Check-in". A booking shows the reason title and, on the next
        // line, its time in the device's default locale and time zone, such as "Tue, Mar 05 02:30
        // PM".
        String reason = checkInAppointment ? "Check-in"
                : appointment.getReason().getTitle() + "\n"
                + new SimpleDateFormat("E, MMM dd hh:mm a").format(new Date(appointment.getTime()));

        List<ActionItem> items = new ArrayList<>();
        items.add(new AppointmentConfirmation(
                checkInAppointment ? "You are checked in" : "Your appointment is confirmed",
                "Confirmation #: " + appointment.getConfirmationNumber(), reason,
                address.getLine1(), address.getLine2(),
                address.getCity() + ", " + address.getState() + " " + address.getZipCode(),
                fullService ? "Full Service" : "Sales Only",
                hours[0], hours.length > 1 ? hours[1] : "", "", null));
        // The row's action hands the store phone to callStore, so a tap goes through the
        // permission check.
        items.add(new TextItem("Call Store", new ConsumerAction<>(store.getStorePhone(), this::callStore)));
        view.showConfirmationItems(items);
    }

    /**
     * Without CALL_PHONE this only asks for it with request code 999, and the activity calls back
     * here once it is granted.
     */
    public void callStore(String storePhone) {
        // The view's context must be an Activity, because the permission request and the call both
        // start from it.
        Activity activity = (Activity) view.getContext();
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 999);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storePhone)));
        }
    }

    public void cancelAppointment(String confirmationNumber, long eventId, boolean checkInAppointment) {
        // Only the success path calls onCancelled, so an error leaves preferences, the calendar
        // and the screen untouched.
        addDisposable(bookingApi.cancelAppointment(confirmationNumber).subscribe(
                result -> onCancelled(eventId, checkInAppointment),
                error -> LOG.errorWithStack("cancelAppointment()", error)));
    }

    private void onCancelled(long eventId, boolean checkInAppointment) {
        Context context = view.getContext();
        // Only bookings clear PrefsStore and the calendar; a cancelled check-in goes straight
        // home.
        if (!checkInAppointment) {
            PrefsStore.clearExistingAppointment(context);
            PrefsStore.clearEventId(context);
            // An id of 0 or -1, such as the -1 passed when no event was made, skips the delete.
            if (eventId > 0) {
                try {
                    context.getContentResolver().delete(
                            ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
                } catch (Exception e) {
                    // A failed delete is logged and does not stop the return home.
                    LOG.errorWithStack("cancelAppointment() calendar", e);
                }
            }
        }
        Intent home = new Intent(context, HomePageActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the existing back stack, so Back cannot return
        // to the cancelled confirmation.
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(home);
    }
}
