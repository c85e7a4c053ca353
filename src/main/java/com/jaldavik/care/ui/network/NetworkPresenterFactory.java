package com.jaldavik.care.ui.network;

import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

public final class NetworkPresenterFactory implements c.a.b_2<NetworkPresenter> {
  private javax.a.a_2<ZoneFeedLoader> zoneRepositoryProvider;

  private javax.a.a_2<ResourceHelper> imageLoaderProvider;

  @Override
  public NetworkPresenter b() {
    return createPresenter();
  }

  public NetworkPresenter createPresenter() {
    return newInstance(zoneRepositoryProvider, imageLoaderProvider);
  }

  /**
   * Sets both fields through the injector from the given providers.
   */
  public static NetworkPresenter newInstance(
      javax.a.a_2<ZoneFeedLoader> zoneRepositoryProvider,
      javax.a.a_2<ResourceHelper> imageLoaderProvider) {
    NetworkPresenter instance = new NetworkPresenter();
    NetworkPresenterInjector.injectZoneRepository(instance, zoneRepositoryProvider.b());
    NetworkPresenterInjector.injectImageLoader(instance, imageLoaderProvider.b());
    return instance;
  }

  /**
   * Both fields stay null, so loadZoneFeed and buildItem can't be used until they are set.
   */
  public static NetworkPresenter newEmptyInstance() {
    return new NetworkPresenter();
  }
}
