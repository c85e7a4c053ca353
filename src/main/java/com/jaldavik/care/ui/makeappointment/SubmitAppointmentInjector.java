/*
 * Two static setters that store the presenter and bookingApi in a SubmitAppointmentActivity, with
 * no null check.
 */
package com.jaldavik.care.ui.makeappointment;

import com.jaldavik.care.device.RemoteRepository;

/**
 * Sets SubmitAppointmentActivity's package-private fields directly.
 */
public final class SubmitAppointmentInjector {

    public static void setPresenter(SubmitAppointmentActivity instance, SubmitAppointmentPresenter presenter) {
        instance.presenter = presenter;
    }

    public static void setBookingApi(SubmitAppointmentActivity instance, RemoteRepository bookingApi) {
        instance.bookingApi = bookingApi;
    }
}
