/*
 * Sets a PrivacyPolicyActivity's presenter field directly, which needs that field to be visible
 * within this package.
 */
package com.jaldavik.care.ui;

/** A helper class to inject Presenter instances into PrivacyPolicyActivity fields. */
public final class PrivacyPolicyActivity_Injector {
  public static void injectPresenter(PrivacyPolicyActivity target, PrivacyPolicyPresenter presenter) {
    target.presenter = presenter;
    
  }
  
}
