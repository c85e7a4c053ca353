/*
 * Builds AppMorePresenter instances for dependency injection: get delegates to newInstance, which
 * creates a presenter and sets its feed loader and image resolver through
 * AppMorePresenterInjector.
 */
package com.jaldavik.care.ui;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

/**
 * Every call to get() builds a new presenter.
 */
public final class AppMorePresenterFactory implements Factory<AppMorePresenter> {
  private Provider<ZoneFeedLoader> zoneFeedServiceProvider;

  private Provider<ResourceHelper> imageResolverProvider;

  public AppMorePresenterFactory(Provider<ZoneFeedLoader> zoneFeedServiceProvider,
      Provider<ResourceHelper> imageResolverProvider) {
    this.zoneFeedServiceProvider = zoneFeedServiceProvider;
    this.imageResolverProvider = imageResolverProvider;
  }

  @Override
  public AppMorePresenter get() {
    return newInstance(zoneFeedServiceProvider, imageResolverProvider);
  }

  /**
   * Calls each Provider's get once per presenter, so whether presenters share a loader or resolver
   * depends on the providers.
   */
  public static AppMorePresenter newInstance(Provider<ZoneFeedLoader> zoneFeedServiceProvider,
      Provider<ResourceHelper> imageResolverProvider) {
    AppMorePresenter instance = new AppMorePresenter();
    AppMorePresenterInjector.injectZoneFeedService(instance, zoneFeedServiceProvider.get());
    AppMorePresenterInjector.injectImageResolver(instance, imageResolverProvider.get());
    return instance;
  }

  /**
   * Leaves both dependencies null; they must be set, as newInstance does, before loadItems runs.
   */
  public static AppMorePresenter createEmpty() {
    return new AppMorePresenter();
  }
}
