package com.jaldavik.care.ui;

import com.jaldavik.care.util.Logger;

public abstract class BasePresenter<V extends BasePresenter.View2>
{
    private static Logger        logger     = Logger.forClass(BasePresenter.class);

    /**
     * Null until attachView and again after detachView, so code running after a detach must not
     * assume a view.
     */
    public V view;

    private io.reactivex.b.a_2 disposables = new io.reactivex.b.a_2();

    public BasePresenter()
    {}

    /**
     * A later call replaces the earlier view.
     */
    public void attachView(V view)
    {
        this.view = view;
    }

    public void detachView()
    {
        view = null;
        disposables.a();
    }

    protected void addDisposable(io.reactivex.b.b_2 disposable)
    {
        disposables.a(disposable);
    }

    public static interface View2
    {}
}
