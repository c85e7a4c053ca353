/*
 * Each setter forwards to the matching CheckInPresenterInjector method, so a
 * SubmitAppointmentPresenter receives its DeviceIdentity and RemoteRepository through the same
 * writes CheckInPresenter uses, under different setter names.
 */
package com.jaldavik.care.ui.makeappointment;

import com.jaldavik.care.device.DeviceIdentity;
import com.jaldavik.care.device.RemoteRepository;

/**
 * Writes the fields SubmitAppointmentPresenter takes from CheckInPresenter.
 */
public final class SubmitAppointmentPresenterInjector {

    public static void setPhoneRepository(SubmitAppointmentPresenter instance, DeviceIdentity phoneRepository) {
        CheckInPresenterInjector.injectDeviceIdentity(instance, phoneRepository);
    }

    public static void setBookingApi(SubmitAppointmentPresenter instance, RemoteRepository bookingApi) {
        CheckInPresenterInjector.injectCheckInService(instance, bookingApi);
    }
}
