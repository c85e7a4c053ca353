/*
 * Each call returns a new StoreDetailsPresenter whose collaborator fields start null.
 */
package com.jaldavik.care.ui.makeappointment;

/**
 * Builds an empty StoreDetailsPresenter; MakeAppointmentPresenterInjector fills its fields.
 */
public final class MakeAppointmentPresenterFactory {

    public static StoreDetailsPresenter newPresenter() {
        return new StoreDetailsPresenter();
    }
}
