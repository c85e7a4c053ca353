package com.jaldavik.care.ui.makeappointment;

import com.jaldavik.care.device.DeviceIdentity;
import com.jaldavik.care.device.RemoteRepository;

/**
 * Assigns fields directly, so deviceIdentity and checkInService must stay visible within this
 * package.
 */
public final class CheckInPresenterInjector {
  public static void injectDeviceIdentity(
      CheckInPresenter instance, DeviceIdentity deviceIdentity) {
    instance.deviceIdentity = deviceIdentity;
  }

  public static void injectCheckInService(
      CheckInPresenter instance, RemoteRepository checkInService) {
    instance.checkInService = checkInService;
  }
}
