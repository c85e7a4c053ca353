/*
 * Creates NetworkPresenter for the dependency graph: each get builds a new presenter and fills its
 * feed loader and icon helper from the providers through NetworkPresenterInjector, one provider
 * call each.
 */
package com.jaldavik.care.ui.network;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

public final class NetworkPresenterFactory implements Factory<NetworkPresenter> {
  private Provider<ZoneFeedLoader> zoneRepositoryProvider;

  private Provider<ResourceHelper> imageLoaderProvider;

  public NetworkPresenterFactory(Provider<ZoneFeedLoader> zoneRepositoryProvider,
      Provider<ResourceHelper> imageLoaderProvider) {
    this.zoneRepositoryProvider = zoneRepositoryProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  @Override
  public NetworkPresenter get() {
    return createPresenter();
  }

  public NetworkPresenter createPresenter() {
    return newInstance(zoneRepositoryProvider, imageLoaderProvider);
  }

  /**
   * The feed loader is set before the icon helper, each with one get on its provider.
   */
  public static NetworkPresenter newInstance(
      Provider<ZoneFeedLoader> zoneRepositoryProvider,
      Provider<ResourceHelper> imageLoaderProvider) {
    NetworkPresenter instance = new NetworkPresenter();
    NetworkPresenterInjector.injectZoneRepository(instance, zoneRepositoryProvider.get());
    NetworkPresenterInjector.injectImageLoader(instance, imageLoaderProvider.get());
    return instance;
  }

  /**
   * Both fields stay null, so loadZoneFeed and the icon rows can't work until they are set.
   */
  public static NetworkPresenter newEmptyInstance() {
    return new NetworkPresenter();
  }
}
