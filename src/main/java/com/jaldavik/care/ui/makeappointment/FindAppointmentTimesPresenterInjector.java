/*
 * Writes the times presenter's package-private repository field, storing the value as passed.
 */
package com.jaldavik.care.ui.makeappointment;

import com.jaldavik.care.device.RemoteRepository;

public final class FindAppointmentTimesPresenterInjector
{
  public static void injectAppointmentRepository(FindAppointmentTimesPresenter instance,
      RemoteRepository appointmentRepository)
  {
    instance.appointmentRepository = appointmentRepository;
  }
}
