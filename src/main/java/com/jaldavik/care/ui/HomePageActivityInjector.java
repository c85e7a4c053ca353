/*
 * Writes the given presenter into HomePageActivity's package-visible homePresenter field.
 */
package com.jaldavik.care.ui;

public final class HomePageActivityInjector {
  public static void injectPresenter(HomePageActivity instance, HomePagePresenter presenter) {
    instance.homePresenter = presenter;
  }
}
