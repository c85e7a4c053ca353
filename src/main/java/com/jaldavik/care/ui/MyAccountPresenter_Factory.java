/*
 * Builds MyAccountPresenter instances for Dagger. get delegates to provideInstance, which calls
 * newInstance with the stored providers, so every call yields a new presenter with both
 * dependencies taken from their providers and set through MyAccountPresenter_Injector. newEmpty
 * skips injection and leaves repository and imageResolver null.
 */
package com.jaldavik.care.ui;

import dagger.internal.Factory;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;
import javax.inject.Provider;

/** A factory for creating MyAccountPresenter instance. */
public final class MyAccountPresenter_Factory implements Factory<MyAccountPresenter> {


  @Override
  public MyAccountPresenter get() {
    return provideInstance();
  }

  public MyAccountPresenter provideInstance() {
    return newInstance(repositoryProvider, imageResolverProvider);
  }
  
  private Provider<ZoneFeedLoader> repositoryProvider;
  private Provider<ResourceHelper> imageResolverProvider;

  public MyAccountPresenter_Factory(Provider<ZoneFeedLoader> repositoryProvider, Provider<ResourceHelper> imageResolverProvider) {
    this.repositoryProvider = repositoryProvider;
    this.imageResolverProvider = imageResolverProvider;
  }

  /**
   * Each provider's get is called once per presenter built. The two fields are independent, so the
   * order of injection has no effect.
   */
  public static MyAccountPresenter newInstance(Provider<ZoneFeedLoader> repositoryProvider, Provider<ResourceHelper> imageResolverProvider) {
    MyAccountPresenter instance = new MyAccountPresenter();
    MyAccountPresenter_Injector.injectRepository(instance, repositoryProvider.get());
    MyAccountPresenter_Injector.injectImageResolver(instance, imageResolverProvider.get());
    return instance;
  }

  public static MyAccountPresenter newEmpty() {
    return new MyAccountPresenter();
  }

}
