/*
 * Builds FindAppointmentDayPresenter for the dependency graph: each get makes a new presenter and
 * fills its two repository fields from the providers through FindAppointmentDayPresenterInjector,
 * asking each provider once per presenter.
 */
package com.jaldavik.care.ui.makeappointment;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jaldavik.care.device.RemoteRepository;

public final class FindAppointmentDayPresenterFactory implements Factory<FindAppointmentDayPresenter> {
  private Provider<RemoteRepository> appointmentRepositoryProvider;

  private Provider<ServiceDetailsProvider> reasonRepositoryProvider;

  /**
   * Providers are only kept here; nothing is fetched until get or createPresenter runs.
   */
  public FindAppointmentDayPresenterFactory(
      Provider<RemoteRepository> appointmentRepositoryProvider,
      Provider<ServiceDetailsProvider> reasonRepositoryProvider) {
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
    this.reasonRepositoryProvider = reasonRepositoryProvider;
  }

  @Override
  public FindAppointmentDayPresenter get() {
    return createPresenter();
  }

  public FindAppointmentDayPresenter createPresenter() {
    return newInstance(appointmentRepositoryProvider, reasonRepositoryProvider);
  }

  /**
   * The appointment repository is set before the reason repository; the store and reason fields
   * stay unset until the presenter's own methods fill them.
   */
  public static FindAppointmentDayPresenter newInstance(
      Provider<RemoteRepository> appointmentRepositoryProvider,
      Provider<ServiceDetailsProvider> reasonRepositoryProvider) {
    FindAppointmentDayPresenter instance = new FindAppointmentDayPresenter();
    FindAppointmentDayPresenterInjector.injectAppointmentRepository(instance, appointmentRepositoryProvider.get());
    FindAppointmentDayPresenterInjector.injectReasonRepository(instance, reasonRepositoryProvider.get());
    return instance;
  }

  /**
   * Both repository fields stay null, so loadReasons and loadTimeSlots can't be used until they are
   * set.
   */
  public static FindAppointmentDayPresenter newEmptyInstance() {
    return new FindAppointmentDayPresenter();
  }
}
