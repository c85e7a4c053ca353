/*
 * One static setter that stores the presenter in a StoreDetailsActivity, with no null check.
 */
package com.jaldavik.care.ui.makeappointment;

/**
 * Sets the activity's package-private presenter field directly.
 */
public final class StoreDetailsInjector {

    public static void setPresenter(StoreDetailsActivity instance, StoreDetailsPresenter presenter) {
        instance.presenter = presenter;
    }
}
