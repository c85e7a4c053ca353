/*
 * Stores the given SettingsPresenter in the activity's settingsPresenter field and replaces
 * whatever was there before.
 */
package com.jaldavik.care.ui;

/** A helper class to inject Presenter instances into SettingsActivity fields. */
public final class SettingsActivity_Injector {
  public static void injectPresenter(SettingsActivity target, SettingsPresenter presenter) {
    target.settingsPresenter = presenter;
    
  }
  
}
