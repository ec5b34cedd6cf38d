/*
 * Binds an activity to a fresh presenter. onCreate creates the presenter and attaches this
 * activity as its view. onDestroy detaches the view and then destroys the presenter, which ends
 * its requests.
 */
package com.lordenor.lib.mvp;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity that is the view V of its presenter P: the presenter is made by createPresenter() and
 * attached in onCreate, detached and destroyed in onDestroy.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends SupportActivity
        implements MvpView {

    protected P presenter;

    @NonNull
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate did not get as far as creating the presenter.
        if (presenter != null) {
            presenter.detachView();
            presenter.destroy();
        }
    }
}
