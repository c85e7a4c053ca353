/*
 * Creates CheckInPresenter instances for Dagger: get builds a fresh presenter on each call and
 * fills deviceIdentity and checkInService from the providers through CheckInPresenterInjector.
 */
package com.jaldavik.care.ui.makeappointment;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jaldavik.care.device.DeviceIdentity;
import com.jaldavik.care.device.RemoteRepository;

public final class CheckInPresenterFactory implements Factory<CheckInPresenter> {
  private Provider<DeviceIdentity> deviceIdentityProvider;

  private Provider<RemoteRepository> checkInServiceProvider;

  public CheckInPresenterFactory(
      Provider<DeviceIdentity> deviceIdentityProvider,
      Provider<RemoteRepository> checkInServiceProvider) {
    this.deviceIdentityProvider = deviceIdentityProvider;
    this.checkInServiceProvider = checkInServiceProvider;
  }

  @Override
  public CheckInPresenter get() {
    return newInstance(
        deviceIdentityProvider, checkInServiceProvider);
  }

  public static CheckInPresenter newInstance(
      Provider<DeviceIdentity> deviceIdentityProvider,
      Provider<RemoteRepository> checkInServiceProvider) {
    // Both providers are resolved again on every call, so whether dependencies are shared depends
    // on their bindings.
    CheckInPresenter instance = new CheckInPresenter();
    CheckInPresenterInjector.injectDeviceIdentity(instance, deviceIdentityProvider.get());
    CheckInPresenterInjector.injectCheckInService(instance, checkInServiceProvider.get());
    return instance;
  }

  /**
   * Returns a presenter with neither dependency set, so both fields stay null until something
   * injects them.
   */
  public static CheckInPresenter create() {
    return new CheckInPresenter();
  }
}
