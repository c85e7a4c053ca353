package com.jaldavik.care.ui;

import di.scope.b_2;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;
import javax.a.a_2;

/** A factory for creating SupportPresenter instance. */
public final class SupportPresenter_Factory implements b_2<SupportPresenter> {


  @Override
  public Object b() {
    return provideInstance();
  }

  public SupportPresenter provideInstance() {
    return newInstance(repositoryProvider, imageResolverProvider);
  }
  
  private a_2<ZoneFeedLoader> repositoryProvider;
  private a_2<ResourceHelper> imageResolverProvider;

  public static SupportPresenter newInstance(a_2<ZoneFeedLoader> repositoryProvider, a_2<ResourceHelper> imageResolverProvider) {
    SupportPresenter instance = new SupportPresenter();
    SupportPresenterInjector.injectRepository(instance, repositoryProvider.b());
    SupportPresenterInjector.injectConfig(instance, imageResolverProvider.b());
    return instance;
  }

  public static SupportPresenter newEmpty() {
    return new SupportPresenter();
  }

}
