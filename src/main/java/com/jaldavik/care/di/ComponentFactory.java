package com.jaldavik.care.di;

import com.jaldavik.care.remote.ZoneApi;
import com.jaldavik.care.network.RetrofitFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a RetrofitFactory into the ZoneApi service. Each get() requests a RetrofitFactory anew
 * from its provider.
 */
public final class ComponentFactory implements Factory<ZoneApi> {
  private final AppModule module;

  private final Provider<RetrofitFactory> registryProvider;

  public ComponentFactory(AppModule module, Provider<RetrofitFactory> registryProvider) {
    this.module = module;
    this.registryProvider = registryProvider;
  }

  @Override
  public ZoneApi get() {
    return resolveComponent(module, registryProvider);
  }

  public static ZoneApi resolveComponent(AppModule instance, Provider<RetrofitFactory> registryProvider) {
    return checkedComponent(instance, registryProvider.get());
  }

  public static ComponentFactory create(AppModule module,
      Provider<RetrofitFactory> registryProvider) {
    return new ComponentFactory(module, registryProvider);
  }

  /**
   * A null registry throws inside the module's createService call before this non-null check runs.
   */
  public static ZoneApi checkedComponent(AppModule instance, RetrofitFactory registry) {
    return Preconditions.checkNotNull(instance.resolveComponent(registry), "Cannot return null from a non-@Nullable @Provides method");
  }
}
