/*
 * Sets a MakeAppointmentActivity's presenter and location manager fields from supplied values.
 * Each method writes one field and does nothing else.
 */
package com.jaldavik.care.ui.makeappointment;

import android.location.LocationManager;

public final class MakeAppointmentInjector {

    public static void injectPresenter(MakeAppointmentActivity instance, MakeAppointmentPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectLocationManager(MakeAppointmentActivity instance, LocationManager locationManager) {
        instance.locationManager = locationManager;
    }
}
