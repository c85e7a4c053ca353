package com.jaldavik.care.ui.makeappointment;

import com.jaldavik.care.device.RemoteRepository;

public final class FindAppointmentDayPresenterFactory implements c.a.b_2<FindAppointmentDayPresenter> {
  private javax.a.a_2<RemoteRepository> appointmentRepositoryProvider;

  private javax.a.a_2<ServiceDetailsProvider> dayRepositoryProvider;

  @Override
  public FindAppointmentDayPresenter b() {
    return createPresenter();
  }

  public FindAppointmentDayPresenter createPresenter() {
    return newInstance(appointmentRepositoryProvider, dayRepositoryProvider);
  }

  /**
   * Sets both repository fields through the injector from the given providers.
   */
  public static FindAppointmentDayPresenter newInstance(
      javax.a.a_2<RemoteRepository> appointmentRepositoryProvider,
      javax.a.a_2<ServiceDetailsProvider> dayRepositoryProvider) {
    FindAppointmentDayPresenter instance = new FindAppointmentDayPresenter();
    FindAppointmentDayPresenterInjector.injectAppointmentRepository(instance, appointmentRepositoryProvider.b());
    FindAppointmentDayPresenterInjector.injectDayRepository(instance, dayRepositoryProvider.b());
    return instance;
  }

  /**
   * Both repository fields stay null, so loadDays and loadTimeSlots can't be used until they are
   * set.
   */
  public static FindAppointmentDayPresenter newEmptyInstance() {
    return new FindAppointmentDayPresenter();
  }
}
