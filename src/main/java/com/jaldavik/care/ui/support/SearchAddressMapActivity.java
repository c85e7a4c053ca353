/*
 * Lets the user pick an address on a map by typing a search, dragging a marker or using the device
 * location, then returns the chosen Address to the caller as the activity result. The activity is
 * the view of SearchAddressPresenter: it forwards searches, drags and location requests to the
 * presenter, and the presenter calls back through showAddress and returnResult. Setup runs only
 * when Play services are available. The map arrives later through onMapReady, which places the
 * marker and then replays the current intent. Camera moves do nothing until the map is ready, and
 * the Accept button stays disabled until some address has been shown.
 */
package com.jaldavik.care.ui.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaldavik.care.App;
import com.jaldavik.care.R;
import com.jaldavik.care.ui.NavigationDrawerActivity;
import com.jaldavik.care.util.AddressFormatter;
import com.jaldavik.care.util.LocaleUtils;
import com.jaldavik.care.util.Logger;

import javax.inject.Inject;

public class SearchAddressMapActivity extends NavigationDrawerActivity implements OnMapReadyCallback {

  private static Logger logger = Logger.forClass(SearchAddressMapActivity.class);

  /**
   * Filled by the component injection in onCreate; onPostCreate attaches this activity as its view
   * and onDestroy detaches it.
   */
  @Inject SearchAddressPresenter presenter;
  TextView addressView;
  SearchView searchView;
  FloatingActionButton currentLocationButton;
  FloatingActionButton acceptButton;

  private GoogleMap map;
  private Marker marker;
  /**
   * Set to true in onMapReady; until then moveCameraTo and the camera step in handleIntent do
   * nothing.
   */
  private boolean mapReady = false;
  /**
   * When both coordinates are non-null, moveToCurrentLocation animates to them instead of asking
   * the presenter for location updates.
   */
  Double longitude;
  Double latitude;

  /**
   * A 'search_address' Address among the extras becomes the starting selection in
   * loadPassedAddress.
   */
  public static Intent createIntent(Context context, Bundle extras) {
    Intent intent = new Intent(context, SearchAddressMapActivity.class);
    intent.putExtras(extras);
    return intent;
  }

  /**
   * The layout goes into the drawer's content frame before injection and view lookup. Without Play
   * services, views, the passed address and search are not set up, and the error dialog ends the
   * activity.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getLayoutInflater().inflate(R.layout.activity_report_issue_map, getContentFrame());
    ((App) getApplication()).getComponent().inject(this);
    // initViews must run first, because loadPassedAddress writes to addressView and acceptButton.
    if (checkPlayServices()) {
      initViews();
      loadPassedAddress();
      setupSearch();
    }
  }

  /**
   * Returns true only for ConnectionResult.SUCCESS; any other code is logged and shown in a
   * dialog, and onCreate then skips the rest of setup.
   */
  private boolean checkPlayServices() {
    int resultCode =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
    if (resultCode != ConnectionResult.SUCCESS) {
      logger.debug("isPlayServicesAvailable() Please update google play services:" + resultCode);
      showPlayServicesError(resultCode);
      return false;
    }
    return true;
  }

  /**
   * The presenter is attached after onCreate, so its calls to the view find the widgets already
   * bound. A missing network only raises a toast; nothing is blocked.
   */
  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    setToolbarTitle(getString(R.string.report));
    presenter.attachView(this);

    final ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
    if (activeNetwork == null) {
      Toast.makeText(this, getResources().getText(R.string.network_not_available), Toast.LENGTH_SHORT).show();
    }
  }


  @Override public void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    presenter.detachView();
  }

  /**
   * setIntent keeps getIntent current, so the later handleIntent call from onMapReady and
   * returnResult both use this newer intent.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    handleIntent(getIntent());
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Binds the widgets and their listeners, then requests the map asynchronously; map stays null
   * until onMapReady runs.
   */
  private void initViews() {
    addressView = (TextView) findViewById(R.id.tvResultAddress);
    addressView.setText(getString(R.string.no_current_location));

    searchView = (SearchView) findViewById(R.id.svAddress);
    searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

    currentLocationButton = (FloatingActionButton) findViewById(R.id.fabCurrentLocation);
    currentLocationButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Clears any typed query without submitting it (false), then goes to the device location.
        if (searchView.getQuery() != null) {
          searchView.setQuery("", false);
        }
        moveToCurrentLocation();
      }
    });
    acceptButton = (FloatingActionButton) findViewById(R.id.fabAcceptAddress);
    // Enabled only once loadPassedAddress or showAddress has an address to accept.
    acceptButton.setEnabled(false);
    acceptButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // While the text is still the placeholder, no address has been resolved, so the click is
        // ignored.
        if (addressView != null && !addressView.getText().equals(getString(R.string.no_current_location)))
        acceptMapLocation();
      }
    });
    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);
  }

  /**
   * If the launching intent carries an Address under 'search_address', it becomes the presenter's
   * current address and is shown, and Accept is enabled. The camera moves to it later, in
   * handleIntent, once the map is ready.
   */
  private void loadPassedAddress() {
    Bundle bundle = getIntent().getExtras();
    if (bundle != null && bundle.getParcelable("search_address") != null) {
      Address address = bundle.getParcelable("search_address");
      presenter.setCurrentAddress(address);

      addressView.setText(AddressFormatter.format(address));
      acceptButton.setEnabled(true);
    }
  }

  /**
   * Ties the search view to this activity's searchable configuration, so a submitted query comes
   * back as an ACTION_SEARCH intent.
   */
  private void setupSearch() {
    SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
    searchView.setIconifiedByDefault(false); // Do not iconify the widget; expand it by default
    searchView.setIconified(false);
  }

  /**
   * For an ACTION_SEARCH intent, saves the query as a suggestion and has the presenter geocode it;
   * the camera moves when the presenter calls showAddress. For any other intent, once the map is
   * ready, the camera jumps to the presenter's current address if there is one.
   */
  private void handleIntent(Intent intent) {
    boolean hasQuery = false;
    if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
      hasQuery = true;

      String query = intent.getStringExtra(SearchManager.QUERY);

      // Store the query in the recent search suggestions.
      SearchRecentSuggestions suggestions =
          new SearchRecentSuggestions(this, "com.jaldavik.care.ReportIssueSearchLocationSuggestionProvider",
              SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
      // The authority and mode match those set in ReportIssueLocationSearchSuggestionProvider, so
      // the query is stored in that provider.
      suggestions.saveRecentQuery(query, null);
      Log.d("ReportIssue", "Saving address query=" + query);

      // Updates stop before the search, so a later device fix cannot replace the searched address.
      presenter.stopLocationUpdates();
      presenter.searchAddress(query);
    }
    if (mapReady && !hasQuery && presenter.getCurrentAddress() != null) {
      moveCameraTo(presenter.getCurrentAddress().getLatitude(), presenter.getCurrentAddress().getLongitude());
    }
  }

  /**
   * With no stored coordinates, starts presenter location updates; the presenter reverse-geocodes
   * each fix and shows it with a camera move through showAddress.
   */
  public void moveToCurrentLocation() {
    if (latitude != null && longitude != null) {
      map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16.0f));
    } else {
      presenter.startLocationUpdates();
    }
    presenter.logReportId("Current Location");
  }

  /**
   * The presenter passes its current address into returnResult, which ends the activity with it.
   */
  public void acceptMapLocation() {
    presenter.deliverCurrentAddress();
    presenter.logReportId("Map Location");
  }

  /**
   * A null address only resets the text to the placeholder. Accept stays enabled if an earlier
   * address enabled it, but its click is then ignored because of the placeholder check.
   */
  public void showAddress(Address address, boolean moveCamera) {
    if (address != null) {
      addressView.setText(AddressFormatter.format(address));
      acceptButton.setEnabled(true);
      if (moveCamera) {
        moveCameraTo(address.getLatitude(), address.getLongitude());
      }
    } else {
      addressView.setText(getString(R.string.no_current_location));
    }
  }

  /**
   * Puts the address under 'search_address', the key loadPassedAddress reads, and closes through
   * super.onBackPressed. The result is RESULT_OK even when the address is null.
   */
  public void returnResult(Address address) {
    Intent intent = getIntent();
    intent.putExtra("search_address", address);
    setResult(Activity.RESULT_OK, intent);
    super.onBackPressed();
  }

  /**
   * Sets mapReady first, then configures the map, wires the my-location button and marker drag,
   * and adds the marker. The current intent is then replayed through handleIntent, so an address
   * passed at launch gets its camera move now.
   */
  @Override public void onMapReady(GoogleMap googleMap) {
    mapReady = true;
    map = googleMap;
    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    map.setIndoorEnabled(true);
    map.setBuildingsEnabled(true);

    // This needs location permission at runtime; without it the call throws a SecurityException.
    map.setMyLocationEnabled(true);

    map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
      // Returning true consumes the click, so the map does not move the camera by itself. The
      // presenter reverse-geocodes the last device fix instead and keeps it for Accept.
      public boolean onMyLocationButtonClick() {
        presenter.publishAddress(true);
        return true;
      }
    });

    map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
      @Override public void onMarkerDragStart(Marker marker) {

      }

      @Override public void onMarkerDrag(Marker marker) {

      }

      @Override public void onMarkerDragEnd(Marker marker) {
        logger.debug(
            "onMarkerDragEnd() Map drag new location, latitude=" + marker.getPosition().latitude
                + " longitude=" + marker.getPosition().longitude);
        // The drop position becomes the new current address; the camera is not moved.
        setAddressFromMarker(marker);
      }
    });

    addMarker(map);
    handleIntent(getIntent());
  }

  private void addMarker(GoogleMap googleMap) {
    // The marker starts at 0,0 and moves only through moveCameraTo or a drag.
    marker = googleMap.addMarker(new MarkerOptions().draggable(true).position(new LatLng(0.0, 0.0)));
  }

  /**
   * Builds a coordinates-only Address in the app locale as the current address. It stops updates
   * so no fix replaces the user's choice, then reverse-geocodes without a camera move (false),
   * since the marker is already in place.
   */
  private void setAddressFromMarker(Marker marker) {
    Address address = new Address(LocaleUtils.getLocale());
    address.setLatitude(marker.getPosition().latitude);
    address.setLongitude(marker.getPosition().longitude);
    presenter.setCurrentAddress(address);
    presenter.stopLocationUpdates();
    presenter.publishAddress(false);
  }

  /**
   * Jumps without animation to zoom 16 and moves the marker there.
   */
  private void moveCameraTo(double latitude, double longitude) {
    if (mapReady && map != null) {
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16.0f));
      marker.setPosition(new LatLng(latitude, longitude));
    }
  }

  /**
   * Every button ends the activity. For a user-resolvable code, Continue first sends Play
   * services' resolution intent; for other codes only an OK button is offered.
   */
  private void showPlayServicesError(int code) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.google_play_services_error));
    builder.setMessage(getString(R.string.google_play_services_not_installed));

    final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
    if (apiAvailability.isUserResolvableError(code)) {
      final int errorCode = code;
      builder.setPositiveButton(R.string.continue_button, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          try {
            PendingIntent pendingIntent =
                apiAvailability.getErrorResolutionPendingIntent(SearchAddressMapActivity.this, errorCode, 0);
            if (pendingIntent != null) {
              pendingIntent.send();
            }
          } catch (PendingIntent.CanceledException ex) {
            ex.printStackTrace();
          }
          finish();
        }
      });

      builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          finish();
        }
      });
    } else {
      builder.setNegativeButton(R.string.ok_button, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          finish();
        }
      });
    }
    builder.show();
  }
}
