/*
 * Sets a CheckInActivity's presenter field directly, so that field must stay package-visible.
 */
package com.jaldavik.care.ui.makeappointment;

public final class CheckInActivityInjector {
  public static void injectPresenter(CheckInActivity activity, CheckInPresenter presenter) {
    activity.presenter = presenter;
  }
}
