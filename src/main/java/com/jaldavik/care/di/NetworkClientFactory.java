package com.jaldavik.care.di;

import android.content.Context;
import com.jaldavik.care.remote.ZoneApi;
import com.jaldavik.care.device.RemoteRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a RemoteRepository from a context and a ZoneApi. Each get() resolves both providers
 * again, so an unscoped ZoneApi provider yields a fresh ZoneApi per call.
 */
public final class NetworkClientFactory implements Factory<RemoteRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ZoneApi> componentProvider;

  public NetworkClientFactory(AppModule module,
      Provider<Context> contextProvider, 
      Provider<ZoneApi> componentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.componentProvider = componentProvider;
  }

  @Override
  public RemoteRepository get() {
    return provideNetworkClient(module, contextProvider, componentProvider);
  }

  public static RemoteRepository provideNetworkClient(AppModule instance,
      Provider<Context> contextProvider, Provider<ZoneApi> componentProvider) {
    // Java evaluates arguments left to right, so the context is fetched before the ZoneApi. An
    // exception from either stops construction.
    return checkedNetworkClient(instance, contextProvider.get(), componentProvider.get());
  }

  public static NetworkClientFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<ZoneApi> componentProvider) {
    return new NetworkClientFactory(module, contextProvider, componentProvider);
  }

  /**
   * Takes values already resolved. Only the result is null-checked.
   */
  public static RemoteRepository checkedNetworkClient(AppModule instance,
      Context applicationContext, ZoneApi component) {
    return Preconditions.checkNotNull(instance.provideNetworkClient(applicationContext, component), "Cannot return null from a non-@Nullable @Provides method");
  }
}
