/*
 * Supplies ZoneFeedLoader objects. get() resolves a Context and a ZoneFeedRepository, passes both
 * to the module's provideZoneFeedLoader and null-checks the loader. The static methods separate
 * resolving from building, so a caller holding values it has already resolved can skip the
 * providers. Both providers are stored unresolved, so they only have to work by the first get().
 */
package com.jaldavik.care.di;

import android.content.Context;
import com.jaldavik.care.remote.ZoneFeedRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Pairs a ZoneFeedLoader with a ZoneFeedRepository. Each get() pulls a repository from
 * zoneFeedRepositoryProvider, so loaders share one only if that provider returns the same instance.
 */
public final class ZoneFeedLoaderFactory implements Factory<ZoneFeedLoader> {
  private final AppModule module;

  /**
   * Resolved on every get(); the Context is not cached between loaders.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ZoneFeedRepository> zoneFeedRepositoryProvider;

  public ZoneFeedLoaderFactory(AppModule module, Provider<Context> contextProvider,
      Provider<ZoneFeedRepository> zoneFeedRepositoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.zoneFeedRepositoryProvider = zoneFeedRepositoryProvider;
  }

  @Override
  public ZoneFeedLoader get() {
    return provideZoneFeedLoader(module, contextProvider, zoneFeedRepositoryProvider);
  }

  public static ZoneFeedLoader provideZoneFeedLoader(AppModule instance,
      Provider<Context> contextProvider, Provider<ZoneFeedRepository> zoneFeedRepositoryProvider) {
    // The context resolves before the repository, following Java's left-to-right argument order.
    return checkedZoneFeedLoader(instance, contextProvider.get(), zoneFeedRepositoryProvider.get());
  }

  public static ZoneFeedLoaderFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<ZoneFeedRepository> zoneFeedRepositoryProvider) {
    return new ZoneFeedLoaderFactory(module, contextProvider, zoneFeedRepositoryProvider);
  }

  /**
   * Takes values already resolved. A null loader from the module fails the check.
   */
  public static ZoneFeedLoader checkedZoneFeedLoader(AppModule instance,
      Context applicationContext, ZoneFeedRepository zoneFeedRepository) {
    // Neither input is null-checked here, so a null Context or repository reaches the module as it
    // is.
    return Preconditions.checkNotNull(instance.provideZoneFeedLoader(applicationContext, zoneFeedRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
