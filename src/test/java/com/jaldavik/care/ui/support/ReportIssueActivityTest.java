/*
 * Drives the report screen end to end against a ZoneServer on a free loopback port, and checks
 * what the server received in its reports list. The server's URL reaches the app through the
 * care.zone.url system property. Place lookups go through PlacesGeocoder, which is cleared before
 * each test. Tests reach the screen from the Support page or build it directly. They use waitFor
 * for work that finishes off the main thread, and answer permission requests by hand through
 * answer(). The search screen is set up through openSearchScreen from the search screen's test.
 */
package com.jaldavik.care.ui.support;

import static com.jaldavik.care.AppTestSupport.waitFor;
import static com.jaldavik.care.ui.support.SearchAddressMapActivityTest.openSearchScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.R;
import com.jaldavik.care.ui.SupportActivity;

import java.nio.file.Path;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import zoneserver.ZoneServer;

/** Reports sent to the zone server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class ReportIssueActivityTest {
    Application app;
    ZoneServer zone;

    @Before
    public void startZone() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the server take any free port; the URL property is then built from the port
        // it got, before any activity is built in the test.
        zone = new ZoneServer(0, Path.of("stubs/zoneserver/stores.tsv"));
        System.setProperty("care.zone.url", "http://127.0.0.1:" + zone.port() + "/");
        PlacesGeocoder.PLACES.clear();
    }

    @After
    public void stopZone() {
        zone.stop();
        // Cleared so the URL of a stopped server does not carry into the next test.
        System.clearProperty("care.zone.url");
    }

    @Test
    public void reportsAnIssueAtAnAddressChosenOnTheSearchScreen() throws Exception {
        PlacesGeocoder.place("500 Main St Springfield", 39.78, -89.65);
        ReportIssueActivity report = openFromSupportPage();
        Spinner issues = report.findViewById(R.id.spIssueList);
        // Five entries, with the hint selected until a choice is made; index 1 is the issue later
        // sent as "Dropped calls".
        assertEquals(5, issues.getCount());
        assertEquals(app.getString(R.string.dropdown_hint), issues.getSelectedItem());
        issues.setSelection(1);
        ((EditText) report.findViewById(R.id.etDetailsEntered)).setText("Calls drop on the bridge");

        // Granted beforehand, so tapping the manual option starts the search screen without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        report.findViewById(R.id.rbManualEntryLoc).performClick();
        // The started intent is kept so the result can be matched back to this request in
        // receiveResult.
        Intent toSearch = shadowOf(report).getNextStartedActivity();
        ActivityController<SearchAddressMapActivity> search = openSearchScreen(toSearch);
        // The query reaches the search screen as a new ACTION_SEARCH intent, as the system's
        // search UI delivers it; "500 main" matches the placed line ignoring case.
        search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "500 main"));
        waitFor(() -> search.get().addressView.getText().toString().equals("500 Main St Springfield"));
        search.get().findViewById(R.id.fabAcceptAddress).performClick();
        assertTrue(search.get().isFinishing());
        // Robolectric does not pass results between activities, so the search screen's result code
        // and intent are handed to the report screen by hand.
        shadowOf(report).receiveResult(toSearch, shadowOf(search.get()).getResultCode(), shadowOf(search.get()).getResultIntent());
        assertEquals("500 Main St Springfield", ((RadioButton) report.findViewById(R.id.rbManualEntryLoc)).getText().toString());

        TextView terms = report.findViewById(R.id.tvTermsLink);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertEquals(app.getString(R.string.report_issue_disclaimer_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Phone state is granted here, so the submit sends without asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        report.findViewById(R.id.btSubmit).performClick();
        waitFor(() -> zone.reports.size() == 1);
        JSONObject sent = new JSONObject(zone.reports.get(0));
        assertEquals("Dropped calls", sent.getString("issue"));
        assertEquals("Calls drop on the bridge", sent.getString("details"));
        assertEquals("care-android", sent.getString("zoneId"));
        assertEquals("500 Main St Springfield", sent.getString("address"));
        // The chosen place's latitude arrives exactly, so the delta is 0.
        assertEquals(39.78, sent.getDouble("latitude"), 0);
        // The confirmation dialog shows only after the send completes, so it is waited for rather
        // than asserted at once.
        waitFor(() -> app.getString(R.string.report_issue_confirmation_title)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
    }

    @Test
    public void aFailedSendShowsAnAlertThatClosesTheScreen() throws Exception {
        // Granted first, so the submit goes straight to the send.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ReportIssueActivity report = open(null);
        // Stopped after the screen is open, so only the submit's request finds no server.
        zone.stop();
        report.findViewById(R.id.btSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.report_issue_send_failed), shadowOf(alert).getMessage());
        assertTrue(zone.reports.isEmpty());
        // The alert's positive button finishes the report screen once the main looper has run the
        // posted work.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(report.isFinishing());
    }

    @Test
    public void asksForLocationAndPhonePermissionsBeforeUsingThem() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location off, the GPS option shows an error dialog and makes no permission request;
        // the dialog's positive button opens the location settings.
        shadowOf(locations).setLocationEnabled(false);
        ReportIssueActivity report = open(null);
        report.findViewById(R.id.rbGpsLocation).performClick();
        AlertDialog locationOff = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.report_issue_location_error_header), shadowOf(locationOff).getTitle());
        assertNull(shadowOf(report).getLastRequestedPermission());
        locationOff.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(report).getNextStartedActivity().getAction());
        // Nothing besides the settings screen was started.
        assertNull(shadowOf(report).getNextStartedActivity());

        // Location on, permission refused: the map screen stays closed.
        shadowOf(locations).setLocationEnabled(true);
        report.findViewById(R.id.rbManualEntryLoc).performClick();
        answer(report, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
        // Robolectric records a permission request as an activity start in its permission
        // controller package. With nothing after it, the refusal did not open the search screen.
        assertEquals("org.robolectric.permissioncontroller", shadowOf(report).getNextStartedActivity().getPackage());
        assertNull(shadowOf(report).getNextStartedActivity());

        // After a refusal the drawer's permission dialog explains first; granted, the GPS fix is used.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.8);
        fix.setLongitude(-89.6);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // With the rationale flag set, the screen explains in a dialog before it asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        report.findViewById(R.id.rbGpsLocation).performClick();
        confirmRationale(R.string.report_issue_location_permission_text);
        // Once granted, the last known GPS fix set above becomes the report's location.
        answer(report, Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

        report.findViewById(R.id.btSubmit).performClick();
        // Submit asks for phone state first; refused, nothing is sent, and the next submit asks
        // again.
        answer(report, Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_DENIED);
        assertTrue(zone.reports.isEmpty());
        report.findViewById(R.id.btSubmit).performClick();
        answer(report, Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
        waitFor(() -> zone.reports.size() == 1);
        JSONObject sent = new JSONObject(zone.reports.get(0));
        assertEquals(39.8, sent.getDouble("latitude"), 0);
        // A GPS location sends coordinates but no address field.
        assertFalse(sent.has("address"));
    }

    /** The Support page's report item, clicked, opens the report screen with its issues loaded. */
    private ReportIssueActivity openFromSupportPage() throws Exception {
        // setup() runs the Support activity through create, start and resume.
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        RecyclerView list = support.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Scrolling to the last position lays out the rows at the end of the list, so the text
        // search can find them.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> find(list, "Report an Issue") != null);
        View row = find(list, "Report an Issue");
        // The matched text view may not carry the click listener itself; climbing the parents
        // reaches the view that does.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The intent the Support page started builds the report screen, as the system would.
        return open(shadowOf(support).getNextStartedActivity());
    }

    /** The report screen, once its issues are loaded. */
    private static ReportIssueActivity open(Intent intent) throws Exception {
        ReportIssueActivity report = Robolectric.buildActivity(ReportIssueActivity.class, intent).setup().get();
        // A spinner adapter marks the screen as ready to use.
        waitFor(() -> ((Spinner) report.findViewById(R.id.spIssueList)).getAdapter() != null);
        return report;
    }

    /** The system's answer to the permission request the screen made last. */
    private static void answer(ReportIssueActivity report, String permission, int grant) {
        // Null, and so a NullPointerException on the next line, if the screen made no request.
        var request = shadowOf(report).getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // The grant is recorded in the app before the callback, so the screen's own permission
        // checks agree with the result passed in.
        if (grant == PackageManager.PERMISSION_GRANTED) {
            shadowOf(report.getApplication()).grantPermissions(permission);
        }
        // One result for the one permission asked; the request code is passed back unchanged so
        // the screen can tell which request was answered.
        report.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {grant});
    }

    private void confirmRationale(int message) {
        // Reads the newest dialog, so it must follow the click that opened the rationale.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(message), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the test moves on.
        ShadowLooper.idleMainLooper();
    }

    private static TextView find(View view, String text) {
        // contentEquals compares characters, so styled or spanned text matches on its content
        // alone.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first in child order; a view that is not a group ends the loop at once, and the
        // first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
