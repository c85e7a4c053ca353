/*
 * Creates FindAppointmentTimesPresenter for the dependency graph; each get builds a new presenter
 * and sets its remote repository from the provider through FindAppointmentTimesPresenterInjector.
 */
package com.jaldavik.care.ui.makeappointment;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jaldavik.care.device.RemoteRepository;

public final class FindAppointmentTimesPresenterFactory implements Factory<FindAppointmentTimesPresenter> {
  private Provider<RemoteRepository> appointmentRepositoryProvider;

  public FindAppointmentTimesPresenterFactory(Provider<RemoteRepository> appointmentRepositoryProvider) {
    this.appointmentRepositoryProvider = appointmentRepositoryProvider;
  }

  @Override
  public FindAppointmentTimesPresenter get() {
    return createPresenter();
  }

  public FindAppointmentTimesPresenter createPresenter() {
    return newInstance(appointmentRepositoryProvider);
  }

  /**
   * The provider is asked once per new presenter.
   */
  public static FindAppointmentTimesPresenter newInstance(
      Provider<RemoteRepository> appointmentRepositoryProvider) {
    FindAppointmentTimesPresenter instance = new FindAppointmentTimesPresenter();
    FindAppointmentTimesPresenterInjector.injectAppointmentRepository(instance, appointmentRepositoryProvider.get());
    return instance;
  }

  /**
   * Skips the injector, leaving appointmentRepository null.
   */
  public static FindAppointmentTimesPresenter newEmptyInstance() {
    return new FindAppointmentTimesPresenter();
  }
}
