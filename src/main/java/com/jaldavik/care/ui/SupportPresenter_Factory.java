/*
 * Creates SupportPresenter instances for Dagger. get goes through provideInstance to newInstance,
 * which builds a new presenter on every call and fills repository and imageResolver from the
 * stored providers through SupportPresenterInjector. newEmpty returns a presenter with both fields
 * still null, so they must be injected before loadSupportItems runs.
 */
package com.jaldavik.care.ui;

import dagger.internal.Factory;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;
import javax.inject.Provider;

/** A factory for creating SupportPresenter instance. */
public final class SupportPresenter_Factory implements Factory<SupportPresenter> {


  @Override
  public SupportPresenter get() {
    return provideInstance();
  }

  public SupportPresenter provideInstance() {
    return newInstance(repositoryProvider, imageResolverProvider);
  }
  
  private Provider<ZoneFeedLoader> repositoryProvider;
  private Provider<ResourceHelper> imageResolverProvider;

  public SupportPresenter_Factory(Provider<ZoneFeedLoader> repositoryProvider, Provider<ResourceHelper> imageResolverProvider) {
    this.repositoryProvider = repositoryProvider;
    this.imageResolverProvider = imageResolverProvider;
  }

  /**
   * Both providers are asked for a value on every call, so the providers, not this code, decide
   * whether dependencies are shared.
   */
  public static SupportPresenter newInstance(Provider<ZoneFeedLoader> repositoryProvider, Provider<ResourceHelper> imageResolverProvider) {
    SupportPresenter instance = new SupportPresenter();
    SupportPresenterInjector.injectRepository(instance, repositoryProvider.get());
    SupportPresenterInjector.injectImageResolver(instance, imageResolverProvider.get());
    return instance;
  }

  public static SupportPresenter newEmpty() {
    return new SupportPresenter();
  }

}
