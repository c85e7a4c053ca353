/*
 * Replaces Geocoder under Robolectric with lookups over one static list of places that tests fill
 * through place(). A name search returns up to maxResults places, in insertion order, whose first
 * address line contains the query, ignoring case. A reverse lookup returns places sorted by
 * straight-line distance in degrees. Both lookups record whether they ran on the main looper. The
 * list and the flag are static and shared by every Geocoder instance, so each test clears them in
 * its setup.
 */
package com.jaldavik.care.ui.support;

import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder for the tests: the host has none (Robolectric's own shadow keeps its
 * answers per Geocoder instance and answers no name search on SDK 35). It looks names up in, and
 * reverse-geocodes to the nearest of, the places a test lists.
 */
@Implements(Geocoder.class)
public class PlacesGeocoder {
    /**
     * Shared by all Geocoder instances; entries stay until a test clears the list.
     */
    static final List<Address> PLACES = new ArrayList<>();
    /** Whether the screen asked on the main thread, which a device's geocoder holds up while it looks. */
    static volatile boolean askedOnMainThread;

    static Address place(String line, double latitude, double longitude) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        PLACES.add(address);
        return address;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        // Or-assigned, so one main-thread call keeps the flag true for the rest of the test.
        askedOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
        List<Address> found = new ArrayList<>();
        for (Address place : PLACES) {
            // A place with no first address line never matches, and the size check stops adding
            // once maxResults places are found.
            if (found.size() < maxResults && place.getAddressLine(0) != null && place.getAddressLine(0).toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US))) {
                found.add(place);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        askedOnMainThread |= Looper.myLooper() == Looper.getMainLooper();
        List<Address> nearest = new ArrayList<>(PLACES);
        // Example: from (39.801, -89.601), a place at (39.80, -89.60) is about 0.0014 away and one
        // at (39.78, -89.65) about 0.053, so the first comes first.
        nearest.sort(Comparator.comparingDouble(p -> Math.hypot(p.getLatitude() - latitude, p.getLongitude() - longitude)));
        return nearest.subList(0, Math.min(maxResults, nearest.size()));
    }
}
