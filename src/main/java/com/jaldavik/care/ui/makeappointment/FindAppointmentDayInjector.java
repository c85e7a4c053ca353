/*
 * Gives a FindAppointmentDayActivity its presenter by assigning the package-visible field
 * directly.
 */
package com.jaldavik.care.ui.makeappointment;

public final class FindAppointmentDayInjector {
  public static void injectPresenter(
      FindAppointmentDayActivity activity, FindAppointmentDayPresenter presenter) {
    activity.presenter = presenter;
  }
}
