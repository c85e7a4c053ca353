package com.jaldavik.care.ui.support;

import dagger.internal.Factory;

/**
 * Each get() or createPresenter() call builds a fresh presenter. Only the factory itself is a single
 * shared instance.
 */
public final class SearchAddressPresenterFactory implements Factory<SearchAddressPresenter> {
    private static final SearchAddressPresenterFactory INSTANCE = new SearchAddressPresenterFactory();

    @Override
    public SearchAddressPresenter get() {
        return createPresenter();
    }

    public SearchAddressPresenter createPresenter() {
        return newPresenter();
    }

    public static SearchAddressPresenter newPresenter() {
        return new SearchAddressPresenter();
    }

    public static SearchAddressPresenterFactory getInstance() {
        return INSTANCE;
    }
}
