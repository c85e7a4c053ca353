package com.jaldavik.care.ui.support;

import static com.jaldavik.care.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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

import com.jaldavik.care.R;

import java.lang.reflect.Method;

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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlacesGeocoder.class)
public class SearchAddressMapActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PlacesGeocoder.PLACES.clear();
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
        assertEquals("500 Main St Springfield", label.getText().toString());
        Uri recent = Uri.parse("content://com.jaldavik.care.ReportIssueSearchLocationSuggestionProvider/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        waitFor(() -> {
            try (Cursor cursor = app.getContentResolver().query(recent, null, null, new String[] {"500"}, null)) {
                return cursor.getCount() == 1;
            }
        });

        screen.findViewById(R.id.fabCurrentLocation).performClick();
        assertEquals("", ((SearchView) screen.findViewById(R.id.svAddress)).getQuery().toString());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.801);
        fix.setLongitude(-89.601);
        shadowOf(locations).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        assertEquals("12 Elm St Springfield", label.getText().toString());

        screen.findViewById(R.id.fabAcceptAddress).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Address accepted = shadowOf(screen).getResultIntent().getParcelableExtra("search_address");
        assertEquals(home.getLatitude(), accepted.getLatitude(), 0);
        controller.destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    /**
     * The screen, past the error dialog, set up as it sets itself up once Play services answer
     * (the check itself can't pass here). The map stays absent, as on this host.
     */
    static ActivityController<SearchAddressMapActivity> openSearchScreen(Intent intent) throws Exception {
        ActivityController<SearchAddressMapActivity> controller = Robolectric.buildActivity(SearchAddressMapActivity.class, intent).setup();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        for (String step : new String[] {"initViews", "loadPassedAddress", "setupSearch"}) {
            Method method = SearchAddressMapActivity.class.getDeclaredMethod(step);
            method.setAccessible(true);
            method.invoke(controller.get());
        }
        return controller;
    }
}
