package com.jaldavik.care.di;

import android.content.Context;
import com.jaldavik.care.remote.ZoneFeedRepository;
import com.jaldavik.care.device.ZoneFeedLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Pairs a ZoneFeedLoader with a ZoneFeedRepository. Each get() pulls a repository from
 * storeProvider, so loaders share one only if that provider returns the same instance.
 */
public final class RepositoryFactory implements Factory<ZoneFeedLoader> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ZoneFeedRepository> storeProvider;

  public RepositoryFactory(AppModule module, Provider<Context> contextProvider,
      Provider<ZoneFeedRepository> storeProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public ZoneFeedLoader get() {
    return provideRepository(module, contextProvider, storeProvider);
  }

  public static ZoneFeedLoader provideRepository(AppModule instance,
      Provider<Context> contextProvider, Provider<ZoneFeedRepository> storeProvider) {
    // The context resolves before the repository, following Java's left-to-right argument order.
    return checkedRepository(instance, contextProvider.get(), storeProvider.get());
  }

  public static RepositoryFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<ZoneFeedRepository> storeProvider) {
    return new RepositoryFactory(module, contextProvider, storeProvider);
  }

  /**
   * Takes values already resolved. A null loader from the module fails the check.
   */
  public static ZoneFeedLoader checkedRepository(AppModule instance,
      Context applicationContext, ZoneFeedRepository store) {
    return Preconditions.checkNotNull(instance.provideRepository(applicationContext, store), "Cannot return null from a non-@Nullable @Provides method");
  }
}
