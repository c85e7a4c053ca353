/*
 * Static setters that place collaborators into a MakeAppointmentPresenter, one field per method.
 * They assign without checks, so a null argument is stored as null and a second call replaces the
 * earlier value. All of them should run before the presenter is used.
 */
package com.jaldavik.care.ui.makeappointment;

import android.location.LocationManager;

import com.jaldavik.care.device.RemoteRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

/**
 * Writes MakeAppointmentPresenter's package-private fields directly, so it must stay in this
 * package.
 */
public final class AppointmentInjector {

    public static void setFeedRepository(MakeAppointmentPresenter instance, ZoneFeedLoader feedRepository) {
        instance.feedRepository = feedRepository;
    }

    public static void setImageLoader(MakeAppointmentPresenter instance, ResourceHelper imageLoader) {
        instance.imageLoader = imageLoader;
    }

    public static void setBookingApi(MakeAppointmentPresenter instance, RemoteRepository bookingApi) {
        instance.bookingApi = bookingApi;
    }

    public static void setLocationManager(MakeAppointmentPresenter instance, LocationManager locationManager) {
        instance.locationManager = locationManager;
    }
}
