package com.jaldavik.care.ui.makeappointment;

import com.jaldavik.care.device.DeviceIdentity;
import com.jaldavik.care.device.RemoteRepository;

/**
 * Assigns fields directly, so appointmentService and checkInService must stay visible within this
 * package.
 */
public final class CheckInPresenterInjector {
  public static void injectAppointmentService(
      CheckInPresenter fragment, DeviceIdentity appointmentService) {
    fragment.appointmentService = appointmentService;
  }

  public static void injectCheckInService(
      CheckInPresenter fragment, RemoteRepository checkInService) {
    fragment.checkInService = checkInService;
  }
}
