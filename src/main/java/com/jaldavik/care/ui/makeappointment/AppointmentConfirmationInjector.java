/*
 * Assigns the supplied ConfirmationPresenter directly to the activity's presenter field.
 */
package com.jaldavik.care.ui.makeappointment;

public final class AppointmentConfirmationInjector {

    public static void injectPresenter(AppointmentConfirmationActivity instance, ConfirmationPresenter presenter) {
        instance.presenter = presenter;
    }
}
