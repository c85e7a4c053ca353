/*
 * Writes the given presenter into WebViewActivity's package-visible webViewPresenter field.
 */
package com.jaldavik.care.ui;

public final class WebViewActivityInjector {
  public static void injectPresenter(WebViewActivity instance,
      WebViewPresenter webViewPresenter) {
    instance.webViewPresenter = webViewPresenter;
  }
}
