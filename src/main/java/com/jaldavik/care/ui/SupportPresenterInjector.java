/*
 * Writes a ZoneFeedLoader into SupportPresenter's package-visible repository field and a
 * ResourceHelper into its imageResolver field.
 */
package com.jaldavik.care.ui;

import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

public final class SupportPresenterInjector {
  public static void injectRepository(SupportPresenter instance,
      ZoneFeedLoader repository) {
    instance.repository = repository;
  }

  public static void injectImageResolver(SupportPresenter instance, ResourceHelper imageResolver) {
    instance.imageResolver = imageResolver;
  }
}
