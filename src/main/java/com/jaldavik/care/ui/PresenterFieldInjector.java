/*
 * Sets a NavigationDrawerActivity's presenter field to the given NavigationPresenter, overwriting
 * any earlier value.
 */
package com.jaldavik.care.ui;

/** A helper class to inject Presenter instances into NavigationDrawerActivity fields. */
public final class PresenterFieldInjector {
  public static void injectRouter(NavigationDrawerActivity target, NavigationPresenter router) {
    target.presenter = router;
    
  }
  
}
