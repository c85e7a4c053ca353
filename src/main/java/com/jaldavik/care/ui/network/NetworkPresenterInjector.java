/*
 * Writes the network presenter's package-private feed loader and icon helper fields, one per
 * method, storing each value as passed.
 */
package com.jaldavik.care.ui.network;

import com.jaldavik.care.device.ZoneFeedLoader;
import com.jaldavik.care.util.ResourceHelper;

public final class NetworkPresenterInjector {
  public static void injectZoneRepository(NetworkPresenter instance,
      ZoneFeedLoader zoneRepository) {
    instance.zoneRepository = zoneRepository;
  }

  public static void injectImageLoader(NetworkPresenter instance,
      ResourceHelper imageLoader) {
    instance.imageLoader = imageLoader;
  }
}
