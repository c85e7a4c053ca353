package com.jaldavik.care.ui.makeappointment;

import com.jaldavik.care.device.DeviceIdentity;
import com.jaldavik.care.device.RemoteRepository;

/**
 * Builds a CheckInPresenter and fills both service fields from the injected providers.
 */
public final class CheckInPresenterFactory implements c.a.b_2<CheckInPresenter> {
  private javax.a.a_2<DeviceIdentity> appointmentServiceProvider;

  private javax.a.a_2<RemoteRepository> checkInServiceProvider;

  @Override
  public CheckInPresenter b() {
    return get();
  }

  public CheckInPresenter get() {
    return newInstance(
        appointmentServiceProvider, checkInServiceProvider);
  }

  /**
   * Asks each provider for an instance on every call. The services are assigned after
   * construction, not passed to it.
   */
  public static CheckInPresenter newInstance(
      javax.a.a_2<DeviceIdentity> appointmentServiceProvider,
      javax.a.a_2<RemoteRepository> checkInServiceProvider) {
    CheckInPresenter instance = new CheckInPresenter();
    CheckInPresenterInjector.injectAppointmentService(instance, appointmentServiceProvider.b());
    CheckInPresenterInjector.injectCheckInService(instance, checkInServiceProvider.b());
    return instance;
  }

  /**
   * Returns a presenter with no services. Inject both through CheckInPresenterInjector before
   * using it.
   */
  public static CheckInPresenter create() {
    return new CheckInPresenter();
  }
}
