/*
 * Stores the given SupportPresenter in SupportActivity's supportPresenter field and replaces
 * whatever was there before.
 */
package com.jaldavik.care.ui;

/** A helper class to inject Presenter instances into SupportActivity fields. */
public final class SupportActivity_Injector {
  public static void injectPresenter(SupportActivity target, SupportPresenter presenter) {
    target.supportPresenter = presenter;
    
  }
  
}
