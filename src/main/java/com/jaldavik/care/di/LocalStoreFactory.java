package com.jaldavik.care.di;

import com.jaldavik.care.device.RemoteConfigLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The loader is built from the module's stored context. Any Context provider plays no part here.
 */
public final class LocalStoreFactory implements Factory<RemoteConfigLoader> {
  private final AppModule module;

  public LocalStoreFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfigLoader get() {
    return provideLocalStore(module);
  }

  public static RemoteConfigLoader provideLocalStore(AppModule instance) {
    return checkedLocalStore(instance);
  }

  public static LocalStoreFactory create(AppModule module) {
    return new LocalStoreFactory(module);
  }

  /**
   * A null from the module is rejected here rather than being passed on to consumers.
   */
  public static RemoteConfigLoader checkedLocalStore(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideLocalStore(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
