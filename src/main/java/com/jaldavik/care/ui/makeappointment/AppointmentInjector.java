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

    public static void setFeedRepository(MakeAppointmentPresenter instance, ZoneFeedLoader storeService) {
        instance.storeService = storeService;
    }

    public static void setImageLoader(MakeAppointmentPresenter instance, ResourceHelper userPrefs) {
        instance.userPrefs = userPrefs;
    }

    public static void setBookingApi(MakeAppointmentPresenter instance, RemoteRepository storeRepository) {
        instance.storeRepository = storeRepository;
    }

    public static void setLocationManager(MakeAppointmentPresenter instance, LocationManager locationManager) {
        instance.locationManager = locationManager;
    }
}
