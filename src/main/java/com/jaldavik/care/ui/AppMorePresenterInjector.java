/*
 * Sets AppMorePresenter's package-visible dependency fields; the factory's newInstance calls both
 * before a presenter is handed out.
 */
package com.jaldavik.care.ui;

import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

public final class AppMorePresenterInjector {
  public static void injectZoneFeedService(AppMorePresenter instance,
      ZoneFeedLoader zoneFeedService) {
    instance.zoneFeedService = zoneFeedService;
  }

  public static void injectImageResolver(AppMorePresenter instance, ResourceHelper imageResolver) {
    instance.imageResolver = imageResolver;
  }
}
