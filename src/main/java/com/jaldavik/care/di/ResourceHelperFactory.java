/*
 * Supplies ResourceHelper instances. get() calls the static provideResourceHelper, which passes
 * straight to checkedResourceHelper, where the module builds the helper. No provider is involved,
 * so each call depends only on the stored module.
 */
package com.jaldavik.care.di;

import com.jaldavik.care.util.ResourceHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This class must stay in AppModule's package, because provideResourceHelper is package-private.
 */
public final class ResourceHelperFactory implements Factory<ResourceHelper> {
  /**
   * Kept as given and reused by every get(), so a null module fails on the first get(), not at
   * construction.
   */
  private final AppModule module;

  public ResourceHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ResourceHelper get() {
    return provideResourceHelper(module);
  }

  public static ResourceHelper provideResourceHelper(AppModule instance) {
    return checkedResourceHelper(instance);
  }

  public static ResourceHelperFactory create(AppModule module) {
    return new ResourceHelperFactory(module);
  }

  /**
   * A null helper fails the check instead of being returned to callers.
   */
  public static ResourceHelper checkedResourceHelper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideResourceHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
