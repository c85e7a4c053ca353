/*
 * Assigns the given presenter to the activity's presenter field.
 */
package com.jaldavik.care.ui.support;

public final class SearchAddressMapActivityInjector {
    public static void injectPresenter(SearchAddressMapActivity instance, SearchAddressPresenter presenter) {
        instance.presenter = presenter;
    }
}
