package com.jaldavik.care.ui.makeappointment;

import com.jaldavik.care.device.RemoteRepository;

public final class FindAppointmentTimesPresenterFactory implements c.a.b_2<FindAppointmentTimesPresenter> {
  private javax.a.a_2<RemoteRepository> appointmentRepositoryProvider;

  @Override
  public FindAppointmentTimesPresenter b() {
    return createPresenter();
  }

  public FindAppointmentTimesPresenter createPresenter() {
    return newInstance(appointmentRepositoryProvider);
  }

  /**
   * Sets the repository field through the injector from the given provider.
   */
  public static FindAppointmentTimesPresenter newInstance(
      javax.a.a_2<RemoteRepository> appointmentRepositoryProvider) {
    FindAppointmentTimesPresenter instance = new FindAppointmentTimesPresenter();
    FindAppointmentTimesPresenterInjector.injectAppointmentRepository(instance, appointmentRepositoryProvider.b());
    return instance;
  }

  /**
   * The repository field stays null in this instance.
   */
  public static FindAppointmentTimesPresenter newEmptyInstance() {
    return new FindAppointmentTimesPresenter();
  }
}
