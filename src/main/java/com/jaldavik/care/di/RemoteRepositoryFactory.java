/*
 * Supplies RemoteRepository objects. get() delegates to the static provideRemoteRepository, which
 * resolves a Context and a ZoneApi from their providers. checkedRemoteRepository then passes both
 * to the module and rejects a null result. Nothing is resolved at construction, so both providers
 * only have to work by the first get().
 */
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
public final class RemoteRepositoryFactory implements Factory<RemoteRepository> {
  private final AppModule module;

  /**
   * Resolved on every call; the factory never caches the Context.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ZoneApi> zoneApiProvider;

  public RemoteRepositoryFactory(AppModule module,
      Provider<Context> contextProvider, 
      Provider<ZoneApi> zoneApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.zoneApiProvider = zoneApiProvider;
  }

  @Override
  public RemoteRepository get() {
    return provideRemoteRepository(module, contextProvider, zoneApiProvider);
  }

  public static RemoteRepository provideRemoteRepository(AppModule instance,
      Provider<Context> contextProvider, Provider<ZoneApi> zoneApiProvider) {
    // Java evaluates arguments left to right, so the context is fetched before the ZoneApi. An
    // exception from either stops construction.
    return checkedRemoteRepository(instance, contextProvider.get(), zoneApiProvider.get());
  }

  public static RemoteRepositoryFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<ZoneApi> zoneApiProvider) {
    return new RemoteRepositoryFactory(module, contextProvider, zoneApiProvider);
  }

  /**
   * Takes values already resolved. Only the result is null-checked.
   */
  public static RemoteRepository checkedRemoteRepository(AppModule instance,
      Context applicationContext, ZoneApi zoneApi) {
    // A null RemoteRepository from the module makes checkNotNull throw a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideRemoteRepository(applicationContext, zoneApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
