/*
 * Creates a SubmitAppointmentPresenter with nothing set; the injector class writes its
 * dependencies afterwards.
 */
package com.jaldavik.care.ui.makeappointment;

/**
 * Builds an empty SubmitAppointmentPresenter; SubmitAppointmentPresenterInjector fills its fields.
 */
public final class SubmitAppointmentPresenterFactory {

    public static SubmitAppointmentPresenter newPresenter() {
        return new SubmitAppointmentPresenter();
    }
}
