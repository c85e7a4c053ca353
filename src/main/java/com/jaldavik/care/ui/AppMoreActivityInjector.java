/*
 * Writes the given presenter into AppMoreActivity's package-visible appMorePresenter field.
 */
package com.jaldavik.care.ui;

public final class AppMoreActivityInjector {
  public static void injectPresenter(AppMoreActivity instance, AppMorePresenter presenter) {
    instance.appMorePresenter = presenter;
  }
}
