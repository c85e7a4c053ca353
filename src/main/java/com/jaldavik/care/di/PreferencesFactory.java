/*
 * Adapts AppModule.providePreferences to a Dagger Factory. get delegates through
 * providePreferences to checkedPreferences, which returns the module's default SharedPreferences
 * or throws NullPointerException when it is null.
 */
package com.jaldavik.care.di;

import android.content.SharedPreferences;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreferencesFactory implements Factory<SharedPreferences> {
  private final AppModule module;

  public PreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences(module);
  }

  public static SharedPreferences providePreferences(AppModule instance) {
    return checkedPreferences(instance);
  }

  public static PreferencesFactory create(AppModule module) {
    return new PreferencesFactory(module);
  }

  /**
   * Nothing is cached here, so each get call fetches the preferences from the module again.
   */
  public static SharedPreferences checkedPreferences(AppModule instance) {
    return Preconditions.checkNotNull(instance.providePreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
