/*
 * Searches for stores to book an appointment at, by current location or by a typed address, and
 * shows them in a FeatureAdapter list. After attachView, onPostCreate may ask the presenter to
 * open a confirmation, then wires the filter button and search view and starts the location path.
 * That path checks that location is on, requests fine-location permission with code 888 if needed,
 * then loads stores near the last known location and listens for one fresh fix from both network
 * and GPS. Address searches and filter changes reuse the current AppointmentOptions through
 * setFilter.
 */
package com.jaldavik.care.ui.makeappointment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.ui.FeatureAdapter;
import com.jaldavik.care.ui.NavigationDrawerActivity;
import com.jaldavik.care.ui.list.adapter.Action;
import com.jaldavik.care.ui.list.adapter.ActionItem;
import com.jaldavik.care.ui.dialog.FilterDialogFragment;
import com.jaldavik.care.util.Logger;

import java.util.List;

import javax.inject.Inject;

public class MakeAppointmentActivity extends NavigationDrawerActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static Logger logger = Logger.forClass(MakeAppointmentActivity.class);
    @Inject MakeAppointmentPresenter presenter;
    RecyclerView recyclerView;
    ProgressBar progressView;
    TextView filterButton;
    TextView mapSearchButton;
    FeatureAdapter adapter;
    /**
     * Holds the last submitted search text; setFilter uses it to choose between address search and
     * location search.
     */
    private String query = "";
    /**
     * Created in onPostCreate before registerLocationListener, which passes it to the presenter;
     * replaced by setFilter.
     */
    AppointmentOptions filter;
    @Inject LocationManager locationManager;
    SearchView searchView;
    private Boolean multipleAppointments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_make_app, getContentFrame());

        // Read in onCreate; when false, onPostCreate opens the confirmation straight away.
        multipleAppointments = getIntent().getBooleanExtra("MultipleAppointmentsAttempt", false);

        ((App) getApplication()).getComponent().inject(this);

        setToolbarTitle("Make an Appointment");

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        presenter.attachView(this);

        if (!multipleAppointments){
            presenter.openConfirmation();
        }

        // The filter must exist before registerLocationListener runs at the end, since the store
        // lookups take it.
        filter = new AppointmentOptions();
        setupFilterButton();
        setupSearch();
        registerLocationListener();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener from every provider before the presenter is detached.
        locationManager.removeUpdates(locationListener);
        presenter.detachView();

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            switch (requestCode) {
                // 888 is the location request code used in registerLocationListener.
                case 888:

                    // A grant restarts the location path; a denial closes the screen, at once when
                    // no rationale is to be shown, otherwise after the user presses OK on a
                    // dialog.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager
                            .PERMISSION_GRANTED) {
                        registerLocationListener();
                    } else {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission
                                .ACCESS_FINE_LOCATION);
                        if (!showRationale) {
                            finish(); // close this activity
                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Location Disabled")
                                    .setMessage("Please turn on Location settings")
                                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            finish();
                                        }
                                    });
                            builder.show();

                        }

                    }
                    break;
            }

        }
    }

    /**
     * Besides the filter button, this also looks up recyclerView and progressView, so it must run
     * before setupList.
     */
    private void setupFilterButton() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressView = (ProgressBar) findViewById(R.id.map_button_progress_bar);
        filterButton = (TextView) findViewById(R.id.editButton);

        filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FilterDialogFragment fragment = new FilterDialogFragment();
                Bundle bundle = new Bundle();
                // The current filter goes to the dialog as a serialized argument under
                // FilterDialogFragment.filterArgKey.
                bundle.putSerializable(FilterDialogFragment.filterArgKey, filter);
                fragment.setArguments(bundle);
                fragment.show(getFragmentManager(), "filterListDialog");

            }
        });
    }

    private void setupSearch() {
        Intent intent = getIntent();
        // The query from a search intent is only logged; this local shadows the field, so the
        // field stays unchanged.
        if (intent != null &  Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            logger.debug("initSearch() query:" + query);

        }

        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                logger.debug("onQueryTextSubmit()");
                // Saved so a later setFilter can repeat the address search with the new filter.
                MakeAppointmentActivity.this.query = query;
                presenter.getStoresByAddress(query, filter);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });


        mapSearchButton = (TextView) findViewById(R.id.mapSearch);
        mapSearchButton.setOnClickListener(this::onMapSearchClicked);
    }

    /**
     * Hides the toolbar title and brings up the search box with focus.
     */
    private void onMapSearchClicked(View v) {
        logger.debug("click tvMapSearch");
        setToolbarTitleVisible(false);
        searchView.setVisibility(View.VISIBLE);
        searchView.setFocusable(true);
        searchView.requestFocus();
    }

    /**
     * Only the granted branch of registerLocationListener calls this, and each call builds a new
     * adapter. showStores needs it to have run first.
     */
    private void setupList() {
        adapter = new FeatureAdapter();
        adapter.setClickListener(MakeAppointmentActivity::onItemClicked);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private static void onItemClicked(Action feature, int position) {
        if (feature != null) {
            feature.execute();
        }
    }

    /**
     * Only works after setupList has created adapter through the granted location branch.
     */
    public void showStores(List<ActionItem> items) {
        adapter.setItems(items);
    }

    /**
     * Three outcomes: an error dialog when location is off, a permission request that comes back
     * through onRequestPermissionsResult, or a list backed by the last known location plus live
     * updates.
     */
    private void registerLocationListener() {
        logger.debug("registerLocationListener()");
        if (!presenter.isLocationEnabled()) {
            showLocationError();
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 888);
        } else {
            setupList();
            presenter.getStoresByLocation(presenter.getLastKnownLocation(), filter);
            // Zero minimum time and distance, so the first fix from either provider reaches the
            // listener.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                    locationListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                    locationListener);
        }
    }

    /**
     * The first new location starts a store search, then the listener removes itself from both
     * providers, so later movement does not refresh the list.
     */
    LocationListener locationListener = new LocationListener() {

        public void onLocationChanged(Location location) {
            presenter.getStoresByLocation(location, filter);
            locationManager.removeUpdates(this);
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Either button closes this activity; the positive one first opens the system location
     * settings.
     */
    private void showLocationError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.report_issue_location_error_header))
                .setMessage(getString(R.string.report_issue_location_error_text))
                .setPositiveButton(getString(R.string.report_issue_redirect_to_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                })
                .setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();

                    }
                });
        builder.show();
    }

    /**
     * Called with a new filter; when a query has been submitted the address search is repeated,
     * otherwise the location path runs again, which builds a fresh adapter.
     */
    public void setFilter(AppointmentOptions filter) {
        this.filter = filter;

        if (query != "") {
            presenter.getStoresByAddress(query, this.filter);
        } else {
            registerLocationListener();
        }
    }
}
