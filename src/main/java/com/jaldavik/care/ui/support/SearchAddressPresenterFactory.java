package com.jaldavik.care.ui.support;

import di.scope.b_2;

/**
 * Each b() or createPresenter() call builds a fresh presenter. Only the factory itself is a single
 * shared instance.
 */
public final class SearchAddressPresenterFactory implements b_2<SearchAddressPresenter> {
    private static final SearchAddressPresenterFactory INSTANCE = new SearchAddressPresenterFactory();

    @Override
    public SearchAddressPresenter b() {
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
