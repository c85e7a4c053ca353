/*
 * Supplies DeviceIdentity objects. get() passes the stored module and context provider to the
 * static path, which resolves a Context and asks the module to build the identity. The static
 * methods can also be called directly with a context that is already resolved.
 */
package com.jaldavik.care.di;

import android.content.Context;
import com.jaldavik.care.device.DeviceIdentity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() yields a new DeviceIdentity, because the module builds one per call and nothing here
 * keeps it.
 */
public final class DeviceIdentityFactory implements Factory<DeviceIdentity> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public DeviceIdentityFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceIdentity get() {
    // Delegates to the static method, so both entry points share one code path.
    return provideDeviceIdentity(module, contextProvider);
  }

  /**
   * The context provider is resolved on every call, so it must be ready before the first get().
   */
  public static DeviceIdentity provideDeviceIdentity(AppModule instance, Provider<Context> contextProvider) {
    return checkedDeviceIdentity(instance, contextProvider.get());
  }

  public static DeviceIdentityFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new DeviceIdentityFactory(module, contextProvider);
  }

  /**
   * Uses the context passed in, not the module's stored context.
   */
  public static DeviceIdentity checkedDeviceIdentity(AppModule instance, Context applicationContext) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so callers never receive null.
    return Preconditions.checkNotNull(instance.provideDeviceIdentity(applicationContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
