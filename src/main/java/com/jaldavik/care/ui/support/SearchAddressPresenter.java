/*
 * Holds the address being chosen on SearchAddressMapActivity and resolves it with the platform
 * Geocoder: names to addresses for searches, and coordinates to addresses for device fixes and
 * marker drops. Lookups run through RxJava and are registered with addDisposable. Results reach
 * the view through showAddress, and deliverCurrentAddress hands the current address to
 * returnResult. Device fixes come from a LocationManager listener that stores latitude and
 * longitude and calls publishAddress(true). currentAddress is shared state written by searches,
 * drags, launch extras and each reverse geocode, so the latest of these decides what Accept
 * returns.
 */
package com.jaldavik.care.ui.support;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.jaldavik.care.ui.BasePresenter;
import com.jaldavik.care.util.AddressFormatter;
import com.jaldavik.care.util.RxTransformers;

public class SearchAddressPresenter extends BasePresenter<SearchAddressMapActivity> {

  /**
   * Last device fix, written only by the location listener; 0.0 until the first fix arrives.
   */
  private double longitude;
  private double latitude;

  private Address currentAddress = null;
  /**
   * Created on the first startLocationUpdates and then reused, so removeUpdates removes the same
   * listener that was registered.
   */
  private LocationListener locationListener;

  /**
   * true reverse-geocodes the last device fix and moves the camera. false uses currentAddress,
   * which must then be non-null. Either way currentAddress is replaced by the result, which may be
   * null. The geocoder may wait on the network, so it is asked on an io thread and the result is
   * shown on the main thread.
   */
  public void publishAddress(boolean searchLatLong) {
    // Coordinates are read on the calling thread before the lookup is scheduled, so a later fix
    // cannot change this lookup.
    double lat = searchLatLong ? getLatitude() : currentAddress.getLatitude();
    double lng = searchLatLong ? getLongitude() : currentAddress.getLongitude();
    addDisposable(Maybe.fromCallable(() -> resolveAddress(lat, lng))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(address -> view.showAddress(address, searchLatLong), this::onLocationError,
            () -> view.showAddress(null, searchLatLong)));
  }

  /**
   * Geocodes the typed text to its first match and fails after 60 seconds. With no match the
   * callable returns null, which RxJava reports as an error, so the result goes to
   * onLocationError.
   */
  public void searchAddress(final String searchAddress) {
    addDisposable(RxTransformers.applySchedulers(Single.fromCallable(() -> lookupAddress(searchAddress))
        .timeout(60L, TimeUnit.SECONDS))
        .subscribe(this::onAddressFound, this::onLocationError));
  }

  private Address lookupAddress(final String searchAddress) {
    return firstGeocodedAddress(searchAddress);
  }

  /**
   * Only a found address replaces currentAddress and moves the camera.
   */
  private void onAddressFound(Address address) {
    if (address != null) {
      currentAddress = address;
      Log.d("ReportIssue", "Address=?? " + AddressFormatter.format(address));
      view.showAddress(address, true);
    }
  }

  /**
   * Any failure, including the timeout, resets the view's address text; currentAddress is not
   * touched here.
   */
  private void onLocationError(Throwable e) {
    Log.e("ReportIssue", "Cant get Current location");
    view.showAddress(null, true);
  }

  /**
   * Asks for up to five matches but uses only the first. Returns null when there are none or the
   * geocoder failed.
   */
  private Address firstGeocodedAddress(String searchAddress) {
    List<Address> addresses = geocodeName(searchAddress, 5);
    if (addresses != null && !addresses.isEmpty()) {
      Address address = addresses.get(0);
      Log.d("ReportIssue", "return Address = " + AddressFormatter.format(address));
      return address;
    }
    return null;
  }

  /**
   * An IOException is printed and swallowed, so the caller gets null.
   */
  private List<Address> geocodeName(String name, int maxResults) {
    List<Address> addresses = null;
    Geocoder geocoder = new Geocoder(view);
    try {
      addresses = geocoder.getFromLocationName(name, maxResults);
      if (addresses != null) {
        for (Address address : addresses) {
          Log.d("ReportIssue", "Address = " + AddressFormatter.format(address));
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    return addresses;
  }

  private List<Address> reverseGeocode(double lat, double lng, int maxResults) {
    List<Address> addresses = null;
    // With no attached view there is no Context for the Geocoder, so null is returned.
    if (view != null) {
      Geocoder geocoder = new Geocoder(view);
      try {
        addresses = geocoder.getFromLocation(lat, lng, maxResults);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return addresses;
  }

  /**
   * Runs on the io thread and writes currentAddress there, with null when nothing matched.
   */
  private Address resolveAddress(double lat, double lng) {
    List<Address> addresses = reverseGeocode(lat, lng, 1);
    Address address =
        addresses != null && !addresses.isEmpty() ? addresses.get(0) : null;
    setCurrentAddress(address);
    return address;
  }

  public void deliverCurrentAddress() {
    view.returnResult(currentAddress);
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public Address getCurrentAddress() {
    return currentAddress;
  }

  public void setCurrentAddress(Address address) {
    this.currentAddress = address;
  }

  /**
   * Only logs; for example, "Map Location" yields "Support_Report an Issue_Map Location".
   */
  public void logReportId(String mapLocation) {
    String reportIssueMapLocationReportId = "Support_Report an Issue_" + mapLocation;
    Log.d("REPORT ISSUE", "reportId = " + reportIssueMapLocationReportId);
  }

  public void startLocationUpdates() {
    LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
    // minTime is 30 ms and minDistance is 10 m. Both providers share one listener, so a repeated
    // call renews its requests, every fix from either one triggers a reverse geocode, and
    // stopLocationUpdates removes them.
    if (locationListener == null) {
      locationListener = createLocationListener();
    }
    manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30,
        10, locationListener);
    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30,
        10, locationListener);
  }

  /**
   * Runs when the user picks an address by search or marker drag, so that no later fix replaces
   * it, and on detachView.
   */
  public void stopLocationUpdates() {
    if (locationListener != null) {
      ((LocationManager) view.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    }
  }

  /**
   * Updates stop before the base detach, because stopLocationUpdates reads the view to reach the
   * LocationManager.
   */
  @Override public void detachView() {
    stopLocationUpdates();
    super.detachView();
  }

  /**
   * Each fix stores its coordinates and calls publishAddress(true); the status and provider
   * callbacks do nothing.
   */
  public LocationListener createLocationListener() {
    return new LocationListener() {
      public void onLocationChanged(Location location) {
        longitude = location.getLongitude();
        latitude = location.getLatitude();
        publishAddress(true);
      }

      @Override public void onStatusChanged(String provider, int status, Bundle extras) {

      }

      @Override public void onProviderEnabled(String provider) {

      }

      @Override public void onProviderDisabled(String provider) {

      }
    };
  }
}
