/*
 * Sets the day presenter's package-private repository fields, one field per method, storing each
 * value as passed.
 */
package com.jaldavik.care.ui.makeappointment;

import com.jaldavik.care.device.RemoteRepository;

public final class FindAppointmentDayPresenterInjector {
  public static void injectAppointmentRepository(FindAppointmentDayPresenter instance,
      RemoteRepository appointmentRepository) {
    instance.appointmentRepository = appointmentRepository;
  }

  public static void injectReasonRepository(FindAppointmentDayPresenter instance,
      ServiceDetailsProvider reasonRepository) {
    instance.reasonRepository = reasonRepository;
  }
}
