/*
 * Assigns the times screen's presenter field, storing the value exactly as given.
 */
package com.jaldavik.care.ui.makeappointment;

public final class FindAppointmentTimesActivityInjector {
  public static void injectPresenter(FindAppointmentTimesActivity instance,
                                     FindAppointmentTimesPresenter presenter) {
    instance.presenter = presenter;
  }
}
