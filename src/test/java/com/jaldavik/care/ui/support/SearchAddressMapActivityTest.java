/*
 * Tests the address search screen with PlacesGeocoder as its geocoder, on a host where the map's
 * services are missing. openSearchScreen builds the screen, dismisses the error dialog and calls
 * three private setup methods by reflection; the report screen's test uses the same helper. Places
 * and the main-thread flag are reset before each test. Location fixes are pushed through the
 * shadow LocationManager, and the accepted address is read from the result intent's search_address
 * extra.
 */
package com.jaldavik.care.ui.support;

import static com.jaldavik.care.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.SearchView;
import android.widget.TextView;

import com.jaldavik.care.AppTestSupport;
import com.jaldavik.care.R;

import java.lang.reflect.Method;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class SearchAddressMapActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PlacesGeocoder.PLACES.clear();
        // Reset because the flag only ever turns true during a run.
        PlacesGeocoder.askedOnMainThread = false;
    }

    @Test
    public void searchesTakesTheCurrentLocationAndAcceptsIt() throws Exception {
        PlacesGeocoder.place("500 Main St Springfield", 39.78, -89.65);
        Address home = PlacesGeocoder.place("12 Elm St Springfield", 39.80, -89.60);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // The screen as this host shows it: no Play services, so its error dialog closes it.
        SearchAddressMapActivity closed = Robolectric.buildActivity(SearchAddressMapActivity.class).setup().get();
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.google_play_services_not_installed), shadowOf(error).getMessage());
        error.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(closed.isFinishing());

        ActivityController<SearchAddressMapActivity> controller = openSearchScreen(new Intent(app, SearchAddressMapActivity.class));
        SearchAddressMapActivity screen = controller.get();
        TextView label = screen.findViewById(R.id.tvResultAddress);
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "500 main"));
        waitFor(() -> label.getText().toString().equals("500 Main St Springfield"));
        // The path at which the recent-searches provider serves suggestions; after one search, the
        // prefix "500" should yield exactly that query.
        Uri recent = Uri.parse("content://com.jaldavik.care.ReportIssueSearchLocationSuggestionProvider/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        waitFor(() -> {
            try (Cursor cursor = app.getContentResolver().query(recent, null, null, new String[] {"500"}, null)) {
                return cursor.getCount() == 1;
            }
        });

        screen.findViewById(R.id.fabCurrentLocation).performClick();
        // Choosing the current location empties the search field.
        assertEquals("", ((SearchView) screen.findViewById(R.id.svAddress)).getQuery().toString());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.801);
        fix.setLongitude(-89.601);
        // The fix is about 0.0014 degrees from 12 Elm and about 0.053 from 500 Main, so the
        // reverse lookup names 12 Elm.
        shadowOf(locations).simulateLocation(fix);
        waitFor(() -> label.getText().toString().equals("12 Elm St Springfield"));

        screen.findViewById(R.id.fabAcceptAddress).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The accepted place comes back as a parcelable Address; its latitude tells which place
        // was taken.
        Address accepted = shadowOf(screen).getResultIntent().getParcelableExtra("search_address");
        assertEquals(home.getLatitude(), accepted.getLatitude(), 0);
        controller.destroy();
        // Destroying the screen must remove its location listener.
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // Both the search and the reverse lookup must have run off the main thread.
        assertFalse(PlacesGeocoder.askedOnMainThread);
    }

    /** The device stands where the geocoder knows no address lines; a search then outlasts the next fixes. */
    @Test
    public void aSearchAfterTheCurrentLocationKeepsTheSearchedAddress() throws Exception {
        Address main = PlacesGeocoder.place("500 Main St Springfield", 39.78, -89.65);
        Address field = new Address(Locale.US);
        field.setLatitude(39.90);
        field.setLongitude(-89.70);
        // This place has coordinates but no address line. Name searches skip it, but a reverse
        // lookup at its spot returns it, so the label goes empty.
        PlacesGeocoder.PLACES.add(field);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<SearchAddressMapActivity> controller = openSearchScreen(new Intent(app, SearchAddressMapActivity.class));
        SearchAddressMapActivity screen = controller.get();
        TextView label = screen.findViewById(R.id.tvResultAddress);

        screen.findViewById(R.id.fabCurrentLocation).performClick();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.90);
        fix.setLongitude(-89.70);
        locations.simulateLocation(fix);
        waitFor(() -> label.getText().toString().isEmpty());
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "500 main"));
        waitFor(() -> label.getText().toString().equals("500 Main St Springfield"));
        Location moved = new Location(fix);
        moved.setLatitude(39.91);
        // A later fix, 60 seconds on by elapsed realtime and slightly north, must not replace the
        // searched address.
        moved.setElapsedRealtimeNanos(fix.getElapsedRealtimeNanos() + 60_000_000_000L);
        locations.simulateLocation(moved);
        // Lets pending work run, so any late reverse lookup would take effect before the accept.
        AppTestSupport.settle();

        screen.findViewById(R.id.fabAcceptAddress).performClick();
        Address accepted = shadowOf(screen).getResultIntent().getParcelableExtra("search_address");
        // The accepted latitude is 500 Main's 39.78, not the field's 39.90.
        assertEquals(main.getLatitude(), accepted.getLatitude(), 0);
    }

    /**
     * The screen, past the error dialog, set up as it sets itself up once Play services answer
     * (the check itself can't pass here). The map stays absent, as on this host.
     */
    static ActivityController<SearchAddressMapActivity> openSearchScreen(Intent intent) throws Exception {
        ActivityController<SearchAddressMapActivity> controller = Robolectric.buildActivity(SearchAddressMapActivity.class, intent).setup();
        // Assumes the services error is the latest dialog; dismissing it leaves the screen open.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The three private steps run in this order, with setAccessible allowing the calls; a
        // renamed method fails here with NoSuchMethodException.
        for (String step : new String[] {"initViews", "loadPassedAddress", "setupSearch"}) {
            Method method = SearchAddressMapActivity.class.getDeclaredMethod(step);
            method.setAccessible(true);
            method.invoke(controller.get());
        }
        return controller;
    }
}
