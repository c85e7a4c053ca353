/*
 * Supplies the ZoneApi service. get() resolves a RetrofitFactory, hands it to the module's
 * provideZoneApi and rejects a null service. Nothing here caches the ZoneApi, so repeated get()
 * calls return whatever the module builds each time.
 */
package com.jaldavik.care.di;

import com.jaldavik.care.remote.ZoneApi;
import com.jaldavik.care.network.RetrofitFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a RetrofitFactory into the ZoneApi service. Each get() requests a RetrofitFactory anew
 * from its provider.
 */
public final class ZoneApiFactory implements Factory<ZoneApi> {
  private final AppModule module;

  private final Provider<RetrofitFactory> retrofitFactoryProvider;

  public ZoneApiFactory(AppModule module, Provider<RetrofitFactory> retrofitFactoryProvider) {
    this.module = module;
    this.retrofitFactoryProvider = retrofitFactoryProvider;
  }

  @Override
  public ZoneApi get() {
    return provideZoneApi(module, retrofitFactoryProvider);
  }

  public static ZoneApi provideZoneApi(AppModule instance, Provider<RetrofitFactory> retrofitFactoryProvider) {
    // The RetrofitFactory is resolved before the module is asked, so a provider that throws stops
    // the call before any service is built.
    return checkedZoneApi(instance, retrofitFactoryProvider.get());
  }

  public static ZoneApiFactory create(AppModule module,
      Provider<RetrofitFactory> retrofitFactoryProvider) {
    return new ZoneApiFactory(module, retrofitFactoryProvider);
  }

  /**
   * A null retrofitFactory throws inside the module's createService call before this non-null check runs.
   */
  public static ZoneApi checkedZoneApi(AppModule instance, RetrofitFactory retrofitFactory) {
    return Preconditions.checkNotNull(instance.provideZoneApi(retrofitFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
