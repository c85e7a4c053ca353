/*
 * Writes the given presenter into MyAccountActivity's package-visible myAccountPresenter field.
 */
package com.jaldavik.care.ui;

public final class MyAccountActivityInjector {
  public static void injectPresenter(MyAccountActivity instance, MyAccountPresenter presenter) {
    instance.myAccountPresenter = presenter;
  }
}
