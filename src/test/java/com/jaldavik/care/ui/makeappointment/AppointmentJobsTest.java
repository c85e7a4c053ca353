/*
 * Runs the appointment features end to end against a ZoneServer built with port 0, whose port() is
 * read back into the care.zone.url system property. Its bookings map shows what the app sent.
 * startZone fixes the server clock, grants permissions, places the device downtown and sets its
 * phone number, and stopZone undoes these. stopZone also fails the test if any RxJava error went
 * unhandled. Tests move between screens with next, which builds the activity that another one
 * started from its intent, and click, which finds a list row by its text; texts flattens the
 * visible text of a view tree.
 */
package com.jaldavik.care.ui.makeappointment;

import static com.jaldavik.care.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;

import com.jaldavik.care.ui.HomePageActivity;
import com.jaldavik.care.util.PrefsStore;

import java.nio.file.Path;
import java.time.Clock;
import java.time.DayOfWeek;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import zoneserver.ZoneServer;

/**
 * The appointment jobs through the screens as the app joins them, against the zone stand-in whose
 * clock stands at next Monday 13:00 in Kansas City (no morning slots left that day). The screen is
 * tall enough to show every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppointmentJobsTest {
    /**
     * Used only to work out monday in local time.
     */
    static final ZoneId CHICAGO = ZoneId.of("America/Chicago");
    Application app;
    ZoneServer zone;
    ZonedDateTime monday;
    /**
     * The device's fix, given both as the last known location and as a live update.
     */
    Location downtown = new Location(LocationManager.GPS_PROVIDER);
    /** Errors that reached no consumer: on a device each would end the app. */
    List<Throwable> unhandled = new CopyOnWriteArrayList<>();

    @Before
    public void startZone() throws Exception {
        // Installed before any work starts, so every RxJava error without a consumer is collected
        // here instead of going through RxJava's default handling.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        zone = new ZoneServer(0, Path.of("stubs/zoneserver/stores.tsv"));
        // next(MONDAY) is always after today; truncating to days and setting hour 13 gives 13:00
        // local time on that day.
        monday = ZonedDateTime.now(CHICAGO).with(TemporalAdjusters.next(DayOfWeek.MONDAY))
                .truncatedTo(ChronoUnit.DAYS).withHour(13);
        // The fixed instant is the same whichever zone is passed; UTC only sets the clock's zone.
        zone.clock = Clock.fixed(monday.toInstant(), ZoneOffset.UTC);
        // Set before any activity is built, so that the app picks up the local server's address.
        System.setProperty("care.zone.url", "http://127.0.0.1:" + zone.port() + "/");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        downtown.setLatitude(39.0997);
        downtown.setLongitude(-94.5786);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, downtown);
        // This is the number the forms prefill as "(816) 555-9999".
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("8165559999");
    }

    @After
    public void stopZone() {
        // The property is cleared, the server stopped and RxJava reset before the final assert, so
        // a failing assert still leaves no state behind for later tests.
        System.clearProperty("care.zone.url");
        zone.stop();
        RxJavaPlugins.reset();
        assertEquals(List.of(), unhandled);
    }

    @Test
    public void bookingRunsFromTheStoreSearchToTheConfirmationAndIsCancelled() {
        StoreDetailsActivity details = openStore("Carrier Store Downtown");
        // click returns the store details activity, and next opens the day screen that it started.
        FindAppointmentDayActivity day = next(click(details.recyclerView, "Make an Appointment"), FindAppointmentDayActivity.class);
        click(day.dialogList, "Buy a device");
        // The continue button sits inside the reason dialog, not in the activity layout.
        day.dialogView.findViewById(com.jaldavik.care.R.id.continueButton).performClick();
        waitFor(() -> texts(day.dayList).contains("Evening"));
        String firstDay = texts(day.dayList).split("\n")[1];
        // At 13:00 Monday the first day lists no Morning group, only Afternoon with 5 slots and
        // Evening with 8; the day label is passed as the failure message.
        assertTrue(firstDay, texts(day.dayList).startsWith("Cancel\n" + firstDay + "\nAfternoon\n5 appointments available\nEvening\n8 appointments available\n"));
        FindAppointmentTimesActivity times = next(click(day.dayList, "Afternoon"), FindAppointmentTimesActivity.class);
        waitFor(() -> texts(times.timesList).contains("1:30 PM"));
        SubmitAppointmentActivity submit = next(click(times.timesList, "1:30 PM"), SubmitAppointmentActivity.class);

        waitFor(() -> submit.phoneEdit.getText().toString().equals("(816) 555-9999"));
        submit.firstNameEdit.setText("Ana");
        submit.lastNameEdit.setText("Diaz");
        submit.emailEdit.setText("ana@example.com");
        submit.reenterEmailEdit.setText("ana@example.com");
        // Choosing yes is what makes the stored booking's contact field "true".
        submit.contactRadioGroup.check(com.jaldavik.care.R.id.rb_yesCanContact);
        submit.submitButton.performClick();
        AppointmentConfirmationActivity confirmation = next(submit, AppointmentConfirmationActivity.class);
        // A new server gives its first booking the number CNF100001.
        Map<String, String> booking = zone.bookings.get("CNF100001");
        // The slot is sent as the local 13:30 wall time with ":00.000Z" appended, for example
        // "yyyy-MM-ddT13:30:00.000Z", not converted to UTC.
        assertEquals(monday.withMinute(30).toLocalDateTime() + ":00.000Z", booking.get("slot"));
        assertEquals("(816) 555-9999", booking.get("phone"));
        // The fields are joined into one string so a single assert shows all of them on failure.
        assertEquals("1001 sales 30 Ana Diaz ana@example.com true", String.join(" ", booking.get("store"),
                booking.get("act"), booking.get("dur"), booking.get("fname"), booking.get("lname"), booking.get("email"), booking.get("contact")));
        waitFor(() -> texts(confirmation.recyclerViewButtons).contains("Confirmation #: CNF100001\nBuy a device"));

        confirmation.okButton.performClick();
        started(confirmation, HomePageActivity.class);
        // With an appointment stored, the search screen goes straight to its confirmation.
        MakeAppointmentActivity again = Robolectric.buildActivity(MakeAppointmentActivity.class).setup().get();
        AppointmentConfirmationActivity stored = next(again, AppointmentConfirmationActivity.class);
        stored.cancelButton.performClick();
        started(stored, HomePageActivity.class);
        assertTrue(zone.bookings.isEmpty());
        // Cancelling removes both the server's booking and the stored copy.
        assertNull(PrefsStore.getExistingAppointment(app));
    }

    @Test
    public void checkInRunsFromTheStoreDetailsToTheConfirmationAndIsCancelled() {
        StoreDetailsActivity details = openStore("Carrier Store Downtown");
        click(details.recyclerView, "Map");
        // The map intent queries the store's street address.
        assertEquals("http://maps.google.co.in/maps?q=100 Main St, Kansas City, MO 64105",
                shadowOf(details).getNextStartedActivity().getDataString());
        click(details.recyclerView, "Call Store");
        // Call Store first asks for CALL_PHONE; the dial intent only follows the granted result.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The result is delivered directly with a granted answer, since Robolectric shows no
        // dialog.
        details.onRequestPermissionsResult(999, new String[] {Manifest.permission.CALL_PHONE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:8165550101", shadowOf(details).getNextStartedActivity().getDataString());
        CheckInActivity checkIn = next(click(details.recyclerView, "Check In"), CheckInActivity.class);
        waitFor(() -> checkIn.phoneField.getText().toString().equals("(816) 555-9999"));
        checkIn.firstNameField.setText("Ana");
        checkIn.lastNameField.setText("Diaz");
        checkIn.makeAppointmentButton.performClick();

        AppointmentConfirmationActivity confirmation = next(checkIn, AppointmentConfirmationActivity.class);
        waitFor(() -> texts(confirmation.recyclerViewButtons).startsWith("You are checked in\nConfirmation #: CNF100001\nCheck-in"));
        // Check-in sends the phone as plain digits, while the booking above sent it formatted.
        assertEquals("8165559999", zone.bookings.get("CNF100001").get("phone"));
        confirmation.cancelButton.performClick();
        // Cancelling a check-in first asks for confirmation, and only the positive button goes on.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(confirmation, HomePageActivity.class);
        assertTrue(zone.bookings.isEmpty());
    }

    @Test
    public void checkInWithTheZoneUnreachableStaysOnTheForm() throws Exception {
        CheckInActivity checkIn = next(click(openStore("Carrier Store Downtown").recyclerView, "Check In"), CheckInActivity.class);
        checkIn.firstNameField.setText("Ana");
        checkIn.lastNameField.setText("Diaz");
        // The server is stopped after the form is filled, so only the submit call meets the closed
        // port.
        zone.stop();
        checkIn.makeAppointmentButton.performClick();
        // The test waits until either an RxJava error reached the global handler, which stopZone
        // then reports as a failure, or the app logged the failed call.
        waitFor(() -> !unhandled.isEmpty() || logged("checkInAppointment()"));
        // No screen may start after the failure; the form stays.
        assertNull(shadowOf(checkIn).getNextStartedActivity());
    }

    @Test
    public void aRepairReasonIsRefusedAtAStoreWithoutRepair() {
        StoreDetailsActivity details = openStore("Carrier Store Plaza");
        FindAppointmentDayActivity day = next(click(details.recyclerView, "Make an Appointment"), FindAppointmentDayActivity.class);
        View proceed = day.dialogView.findViewById(com.jaldavik.care.R.id.continueButton);
        // The Plaza store offers no repair, so picking that reason shows a toast and disables the
        // continue button.
        click(day.dialogList, "Repair my device");
        assertEquals("Sorry, this store does not provide repair services", ShadowToast.getTextOfLatestToast());
        assertFalse(proceed.isEnabled());
        click(day.dialogList, "Buy a device");
        // Picking another reason enables the continue button again.
        assertTrue(proceed.isEnabled());
    }

    /** With no fix yet, the first live one finds the stores; each filter box keeps those offering its service. */
    @Test
    public void theFilterNarrowsTheStoreList() {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Clearing the last known fix makes the search wait for the live one simulated below.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MakeAppointmentActivity search = Robolectric.buildActivity(MakeAppointmentActivity.class).setup().get();
        locations.simulateLocation(downtown);
        // The live fix yields five stores before any filter is applied.
        waitFor(() -> search.adapter.getItemCount() == 5);
        String[][] cases = {
                {"cbRepair", "Carrier Store Downtown, Carrier Store Overland Park"},
                {"cbSpanish", "Carrier Store Downtown, Carrier Store Overland Park, Carrier Store Lawrence"},
                {"cbPayment", "Carrier Store Downtown, Carrier Store Plaza"}};
        for (String[] c : cases) {
            search.filterButton.performClick();
            // Idling lets the dialog fragment attach, so that its view exists.
            ShadowLooper.idleMainLooper();
            View dialog = search.getFragmentManager().findFragmentByTag("filterListDialog").getView();
            // Exactly one box is checked on each pass and the others are cleared, so each case
            // does not depend on the one before it.
            for (String box : new String[] {"cbRepair", "cbSpanish", "cbPayment"}) {
                ((CheckBox) dialog.findViewById(app.getResources().getIdentifier(box, "id", app.getPackageName())))
                        .setChecked(box.equals(c[0]));
            }
            dialog.findViewById(com.jaldavik.care.R.id.btn_apply).performClick();
            // Each case lists the stores offering that service in the order the adapter keeps
            // them.
            waitFor(() -> storeNames(search).equals(c[1]));
        }
    }

    /** Leaving the store search before the first fix stops the location updates it asked for. */
    @Test
    public void leavingTheStoreSearchBeforeAFixStopsItsLocationUpdates() {
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // destroy runs before any fix arrives, so the listener must have been removed on the way
        // down.
        Robolectric.buildActivity(MakeAppointmentActivity.class).setup().destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    /** The accounts permission only fills in the email: refused for good, the booking form stays open. */
    @Test
    public void theBookingFormStaysOpenWithoutTheAccountsPermission() {
        shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        SubmitAppointmentActivity submit = Robolectric.buildActivity(SubmitAppointmentActivity.class,
                new Intent().putExtra("selected_time", monday.toLocalDateTime() + ":00.000Z")).setup().get();
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(submit).getLastRequestedPermission().requestedPermissions[0]);
        // A denial is delivered directly, and the form must stay open.
        submit.onRequestPermissionsResult(555, new String[] {Manifest.permission.GET_ACCOUNTS}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(submit.isFinishing());
    }

    /** Finds the stores near the device, then by address, and opens the named one. */
    StoreDetailsActivity openStore(String name) {
        MakeAppointmentActivity search = Robolectric.buildActivity(MakeAppointmentActivity.class).setup().get();
        // The nearby search lists Downtown and Plaza first for the downtown fix.
        waitFor(() -> storeNames(search).startsWith("Carrier Store Downtown, Carrier Store Plaza"));
        search.mapSearchButton.performClick();
        // Submitting "Lawrence" searches by address, which reorders the list with Lawrence first.
        search.searchView.setQuery("Lawrence", true);
        waitFor(() -> storeNames(search).equals(
                "Carrier Store Lawrence, Carrier Store Overland Park, Carrier Store Plaza, Carrier Store Downtown"));
        StoreDetailsActivity details = next(click(search.recyclerView, name), StoreDetailsActivity.class);
        waitFor(() -> texts(details.recyclerView).contains("Check In"));
        return details;
    }

    /**
     * Joins the titles of DetailedTextItem entries with ", " and skips any other item types in the
     * adapter.
     */
    static String storeNames(MakeAppointmentActivity search) {
        StringBuilder names = new StringBuilder();
        for (Object item : search.adapter.getItems()) {
            if (item instanceof com.jaldavik.care.ui.list.model.DetailedTextItem) {
                names.append(names.length() > 0 ? ", " : "").append(((com.jaldavik.care.ui.list.model.DetailedTextItem) item).title);
            }
        }
        return names.toString();
    }

    /** Clicks the list row with a line starting with the text; returns the list's activity. */
    static Activity click(RecyclerView list, String text) {
        // The row is looked up again after the wait, because the list may have rebound its
        // children in the meantime.
        waitFor(() -> row(list, text) != null);
        row(list, text).performClick();
        // Idling runs the work that the click posted, such as starting the next screen.
        ShadowLooper.idleMainLooper();
        // The list's context is taken as its activity.
        return (Activity) list.getContext();
    }

    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Prefixing "\n" makes the text match only at the start of a line: "Afternoon" matches
            // "Cancel\nAfternoon\n" but not "Good Afternoon\n". The first matching child wins.
            if (("\n" + texts(list.getChildAt(i))).contains("\n" + text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the next screen that the activity starts, which must be of that class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // setup runs create, start and resume, and the idle then flushes what those posted.
        T activity = Robolectric.buildActivity(screen, started(from, screen)).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The next screen that the activity starts (other intents aside), which must be of that class. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        // A one-element array lets the lambda store the intent it reads.
        Intent[] started = new Intent[1];
        // Each poll consumes one started intent; intents without a component, such as the map and
        // dial intents, are skipped until one names a screen.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        // The first intent that names a component must be the expected screen, or the test fails.
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The texts that the view shows, each ended by a line break. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Buttons are TextViews, so their labels are included; an empty text adds no line.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // A hidden group contributes nothing, not even its visible children, and children are
        // walked depth-first in order.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static boolean logged(String message) {
        // Only a log message equal to the whole string counts, not one that merely contains it.
        return ShadowLog.getLogs().stream().anyMatch(log -> message.equals(log.msg));
    }
}
