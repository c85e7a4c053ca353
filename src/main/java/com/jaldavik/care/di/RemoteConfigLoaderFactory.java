/*
 * Supplies RemoteConfigLoader instances by asking the stored module on every get(). The chain
 * get(), provideRemoteConfigLoader, checkedRemoteConfigLoader adds only a non-null check. No
 * provider is taken, so nothing has to be resolved beforehand.
 */
package com.jaldavik.care.di;

import com.jaldavik.care.device.RemoteConfigLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The loader is built from the module's stored context. Any Context provider plays no part here.
 */
public final class RemoteConfigLoaderFactory implements Factory<RemoteConfigLoader> {
  private final AppModule module;

  public RemoteConfigLoaderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfigLoader get() {
    return provideRemoteConfigLoader(module);
  }

  public static RemoteConfigLoader provideRemoteConfigLoader(AppModule instance) {
    return checkedRemoteConfigLoader(instance);
  }

  /**
   * The constructor and create give the same result; both just wrap the module.
   */
  public static RemoteConfigLoaderFactory create(AppModule module) {
    return new RemoteConfigLoaderFactory(module);
  }

  /**
   * A null from the module is rejected here rather than being passed on to consumers.
   */
  public static RemoteConfigLoader checkedRemoteConfigLoader(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideRemoteConfigLoader(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
