/*
 * Supplies ZoneFeedRepository objects from the stored module through get(),
 * provideZoneFeedRepository and checkedZoneFeedRepository. The last of these rejects a null result
 * with a NullPointerException. ZoneFeedLoaderFactory takes its repository through a Provider, a
 * role this factory can fill.
 */
package com.jaldavik.care.di;

import com.jaldavik.care.remote.ZoneFeedRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() yields a new ZoneFeedRepository. Callers that need one shared repository must keep the
 * instance themselves.
 */
public final class ZoneFeedRepositoryFactory implements Factory<ZoneFeedRepository> {
  /**
   * Every get() asks this same module, so the module decides what each repository is.
   */
  private final AppModule module;

  public ZoneFeedRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ZoneFeedRepository get() {
    return provideZoneFeedRepository(module);
  }

  public static ZoneFeedRepository provideZoneFeedRepository(AppModule instance) {
    return checkedZoneFeedRepository(instance);
  }

  public static ZoneFeedRepositoryFactory create(AppModule module) {
    return new ZoneFeedRepositoryFactory(module);
  }

  /**
   * A null from the module fails the check rather than being returned.
   */
  public static ZoneFeedRepository checkedZoneFeedRepository(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideZoneFeedRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
