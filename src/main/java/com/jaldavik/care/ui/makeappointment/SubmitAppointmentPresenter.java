/*
 * submitAppointment sends the item's fields to checkInService. onBooked copies the returned
 * confirmation number into the item and opens the confirmation screen; when asked to notify,
 * addCalendarEvent first writes a calendar event. Failures are logged and never shown, and a
 * response without status info ends the flow silently.
 */
package com.jaldavik.care.ui.makeappointment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Patterns;

import com.jaldavik.care.util.Logger;

/**
 * Books the appointment filled in on SubmitAppointmentActivity. The phone, name and button
 * helpers are CheckInPresenter's, and so are its two services: deviceIdentity reads the
 * device's phone number and checkInService books.
 */
public class SubmitAppointmentPresenter extends CheckInPresenter {

    private static Logger LOG = Logger.forClass(SubmitAppointmentPresenter.class);

    public static boolean isValidEmail(String s) {
        // Because of the &&, the email pattern runs only after isNotEmpty accepts the string.
        return isNotEmpty(s) && Patterns.EMAIL_ADDRESS.matcher(s).matches();
    }

    public void submitAppointment(AppointmentItem item) {
        addDisposable(checkInService.bookAppointment(item.getStoreId(), item.getTimeZone(), item.getDuration(),
                item.getAct(), item.getFirstName(), item.getLastName(), item.getEmail(), item.getPhone(),
                item.getDateAndTime(), item.getContactPhone())
                .subscribe(response -> onBooked(item, response),
                        error -> LOG.errorWithStack("submitAppointment()", error)));
    }

    /**
     * The confirmation gets the booking and the id of its calendar event, -1 when none was made.
     */
    private void onBooked(AppointmentItem item, BookAppointmentResponse response) {
        LOG.debug("bookAppointmentResponse " + response);
        // Without status info there is no confirmation number, so the method returns and no screen
        // opens.
        if (response.getStatusInfo() == null) {
            return;
        }
        item.setConfirmationNumber(response.getStatusInfo().getConfirmationNumber());
        Intent intent = new Intent(view, AppointmentConfirmationActivity.class);
        intent.putExtra("appointmentDetails", item);
        // The event is written before the screen starts, and only when getNotify() is true.
        intent.putExtra("eventId", item.getNotify() ? addCalendarEvent(item) : -1L);
        view.startActivity(intent);
    }

    /**
     * Puts the appointment into the device's first calendar and returns the new event's id, or -1
     * when there is no calendar or the provider refuses.
     */
    private long addCalendarEvent(AppointmentItem item) {
        // try-with-resources closes the cursor on every path; a null cursor is allowed and is
        // simply not closed.
        try (Cursor calendars = view.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (calendars == null || !calendars.moveToFirst()) {
                return -1;
            }
            ContentValues event = new ContentValues();
            // Column 0 is _ID, the only projected column, so the event goes to the first calendar
            // returned.
            event.put(CalendarContract.Events.CALENDAR_ID, calendars.getLong(0));
            event.put(CalendarContract.Events.TITLE, item.getReason().getTitle());
            event.put(CalendarContract.Events.EVENT_LOCATION, item.getStoreInfo().getStoreName());
            event.put(CalendarContract.Events.DTSTART, item.getTime());
            // Duration is taken as minutes in text form: "30" puts the end 30 × 60000 = 1,800,000
            // ms after the start. A non-numeric value throws and ends in the catch with -1.
            event.put(CalendarContract.Events.DTEND, item.getTime() + Long.parseLong(item.getDuration()) * 60000);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, item.getTimeZone());
            Uri uri = view.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            // The inserted URI ends in the new event id, which ConfirmationPresenter later uses to
            // delete the event.
            return uri == null ? -1 : Long.parseLong(uri.getLastPathSegment());
        } catch (Exception e) {
            // Any failure, including a missing calendar permission, is logged and reported as -1,
            // so the booking still goes ahead.
            LOG.errorWithStack("addCalendarEvent()", e);
            return -1;
        }
    }
}
