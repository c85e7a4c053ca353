package com.jaldavik.care.di;

import com.jaldavik.care.remote.ZoneFeedRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() yields a new ZoneFeedRepository. Callers that need one shared store must keep the
 * instance themselves.
 */
public final class StoreFactory implements Factory<ZoneFeedRepository> {
  private final AppModule module;

  public StoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ZoneFeedRepository get() {
    return provideStore(module);
  }

  public static ZoneFeedRepository provideStore(AppModule instance) {
    return checkedStore(instance);
  }

  public static StoreFactory create(AppModule module) {
    return new StoreFactory(module);
  }

  /**
   * A null from the module fails the check rather than being returned.
   */
  public static ZoneFeedRepository checkedStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
