/*
 * Holds the attached view and a CompositeDisposable of the subscriptions that subclasses register
 * through addDisposable.
 */
package com.jaldavik.care.ui;

import com.jaldavik.care.util.Logger;

public abstract class BasePresenter<V extends BasePresenter.BaseView>
{
    private static Logger        logger     = Logger.forClass(BasePresenter.class);

    public V view;

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public BasePresenter()
    {}

    public void attachView(V view)
    {
        this.view = view;
    }

    /**
     * clear disposes every registered subscription but keeps the composite usable, so the same
     * presenter can attach again and add new ones.
     */
    public void detachView()
    {
        view = null;
        disposables.clear();
    }

    protected void addDisposable(io.reactivex.disposables.Disposable disposable)
    {
        disposables.add(disposable);
    }

    public static interface BaseView
    {}
}
