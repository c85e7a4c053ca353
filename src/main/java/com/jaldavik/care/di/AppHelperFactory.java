package com.jaldavik.care.di;

import com.jaldavik.care.util.ResourceHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This class must stay in AppModule's package, because provideAppHelper is package-private.
 */
public final class AppHelperFactory implements Factory<ResourceHelper> {
  private final AppModule module;

  public AppHelperFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ResourceHelper get() {
    return provideAppHelper(module);
  }

  public static ResourceHelper provideAppHelper(AppModule instance) {
    return checkedAppHelper(instance);
  }

  public static AppHelperFactory create(AppModule module) {
    return new AppHelperFactory(module);
  }

  /**
   * A null helper fails the check instead of being returned to callers.
   */
  public static ResourceHelper checkedAppHelper(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideAppHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
