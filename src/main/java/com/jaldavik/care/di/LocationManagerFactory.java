/*
 * Adapts AppModule.provideLocationManager to a Dagger Factory. get, provideLocationManager and
 * checkedLocationManager form one chain, so a null system service becomes a NullPointerException.
 */
package com.jaldavik.care.di;

import android.location.LocationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationManagerFactory implements Factory<LocationManager> {
  private final AppModule module;

  public LocationManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public LocationManager get() {
    return provideLocationManager(module);
  }

  public static LocationManager provideLocationManager(AppModule instance) {
    return checkedLocationManager(instance);
  }

  public static LocationManagerFactory create(AppModule module) {
    return new LocationManagerFactory(module);
  }

  /**
   * Each call asks the module again, and the module asks the context for the system service again.
   */
  public static LocationManager checkedLocationManager(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideLocationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
