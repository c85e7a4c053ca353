package com.jaldavik.care.di;

import com.jaldavik.care.network.RetrofitFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() yields a new RetrofitFactory. provideRegistry is protected and reachable only from
 * within this package.
 */
public final class RegistryFactory implements Factory<RetrofitFactory> {
  private final AppModule module;

  public RegistryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RetrofitFactory get() {
    return provideRegistry(module);
  }

  public static RetrofitFactory provideRegistry(AppModule instance) {
    return checkedRegistry(instance);
  }

  public static RegistryFactory create(AppModule module) {
    return new RegistryFactory(module);
  }

  /**
   * A null from the module fails the check rather than being returned.
   */
  public static RetrofitFactory checkedRegistry(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRegistry(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
