/*
 * Assigns a presenter's two dependencies directly. This works because repository and imageResolver
 * are package-private and this class is in the same package. Each method overwrites its field, so
 * a second call replaces the earlier value.
 */
package com.jaldavik.care.ui;

import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

/** A helper class to inject dependencies into a MyAccountPresenter instance. */
public final class MyAccountPresenter_Injector {
  /**
   * Injects a ZoneFeedLoader instance into the repository field of a
   * MyAccountPresenter instance.
   */
  public static void injectRepository(MyAccountPresenter instance, ZoneFeedLoader repository) {
    instance.repository = repository;
  }
  
  /**
   * Injects a ResourceHelper instance into the imageResolver field of a
   * MyAccountPresenter instance.
   */
  public static void injectImageResolver(MyAccountPresenter instance, ResourceHelper imageResolver) {
    instance.imageResolver = imageResolver;
  }
  

}
