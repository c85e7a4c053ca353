/*
 * Sets the screen's presenter field to the instance passed in.
 */
package com.jaldavik.care.ui.network;

public final class NetworkActivityInjector {
  public static void injectPresenter(NetworkActivity instance,
      NetworkPresenter presenter) {
    instance.presenter = presenter;
  }
}
