/*
 * Supplies RetrofitFactory objects through get(), provideRetrofitFactory and
 * checkedRetrofitFactory; the last asks the module and rejects a null result. ZoneApiFactory takes
 * a Provider<RetrofitFactory>, and Dagger's Factory extends Provider, so this class can fill that
 * role.
 */
package com.jaldavik.care.di;

import com.jaldavik.care.network.RetrofitFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() yields a new RetrofitFactory. provideRetrofitFactory is protected and reachable only from
 * within this package.
 */
public final class RetrofitFactoryFactory implements Factory<RetrofitFactory> {
  private final AppModule module;

  public RetrofitFactoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RetrofitFactory get() {
    return provideRetrofitFactory(module);
  }

  public static RetrofitFactory provideRetrofitFactory(AppModule instance) {
    return checkedRetrofitFactory(instance);
  }

  /**
   * Static counterpart of the constructor; it only wraps the module.
   */
  public static RetrofitFactoryFactory create(AppModule module) {
    return new RetrofitFactoryFactory(module);
  }

  /**
   * A null from the module fails the check rather than being returned.
   */
  public static RetrofitFactory checkedRetrofitFactory(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRetrofitFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
