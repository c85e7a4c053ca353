package com.jaldavik.care.ui;

import di.scope.b_2;
import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;
import javax.a.a_2;

/** A factory for creating MyAccountPresenter instance. */
public final class MyAccountPresenter_Factory implements b_2<MyAccountPresenter> {


  @Override
  public Object b() {
    return provideInstance();
  }

  public MyAccountPresenter provideInstance() {
    return newInstance(repositoryProvider, imageResolverProvider);
  }
  
  private a_2<ZoneFeedLoader> repositoryProvider;
  private a_2<ResourceHelper> imageResolverProvider;

  public static MyAccountPresenter newInstance(a_2<ZoneFeedLoader> repositoryProvider, a_2<ResourceHelper> imageResolverProvider) {
    MyAccountPresenter instance = new MyAccountPresenter();
    MyAccountPresenter_Injector.injectRepository(instance, repositoryProvider.b());
    MyAccountPresenter_Injector.injectImageResolver(instance, imageResolverProvider.b());
    return instance;
  }

  public static MyAccountPresenter newEmpty() {
    return new MyAccountPresenter();
  }

}
