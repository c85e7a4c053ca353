package com.jaldavik.care.ui;

import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

/**
 * Every call to get() or b() builds a new presenter.
 */
public final class AppMorePresenterFactory implements c.a.b_2<AppMorePresenter> {
  private javax.a.a_2<ZoneFeedLoader> zoneFeedServiceProvider;

  private javax.a.a_2<ResourceHelper> configStoreProvider;

  /**
   * Delegates to get().
   */
  @Override
  public AppMorePresenter b() {
    return get();
  }

  public AppMorePresenter get() {
    return newInstance(zoneFeedServiceProvider, configStoreProvider);
  }

  /**
   * Builds a new presenter on each call and fills both dependency fields before returning it.
   */
  public static AppMorePresenter newInstance(javax.a.a_2<ZoneFeedLoader> zoneFeedServiceProvider,
      javax.a.a_2<ResourceHelper> configStoreProvider) {
    AppMorePresenter instance = new AppMorePresenter();
    AppMorePresenterInjector.injectZoneFeedService(instance, zoneFeedServiceProvider.b());
    AppMorePresenterInjector.injectConfigStore(instance, configStoreProvider.b());
    return instance;
  }

  /**
   * Both dependencies stay null here, so loadItems would throw until they are injected.
   */
  public static AppMorePresenter createEmpty() {
    return new AppMorePresenter();
  }
}
