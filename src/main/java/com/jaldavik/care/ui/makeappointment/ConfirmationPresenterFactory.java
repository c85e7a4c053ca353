/*
 * Returns a new ConfirmationPresenter on each call; its collaborator fields stay null until the
 * injector sets them.
 */
package com.jaldavik.care.ui.makeappointment;

/**
 * Builds an empty ConfirmationPresenter; ConfirmationPresenterInjector fills its fields.
 */
public final class ConfirmationPresenterFactory {

    public static ConfirmationPresenter newPresenter() {
        return new ConfirmationPresenter();
    }
}
