/*
 * Gives a fragment one presenter for its whole life, created in onCreate and destroyed in
 * onDestroy, while the view link only spans the fragment's view. A fragment whose view is torn
 * down but which itself stays alive keeps its presenter and running requests. Results that arrive
 * then are dropped by ifViewAttached.
 */
package com.lordenor.lib.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment that is the view V of its presenter P: the presenter is made by createPresenter() in
 * onCreate, attached while the fragment has its view (onViewCreated to onDestroyView) and
 * destroyed in onDestroy.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends SupportFragment
        implements MvpView {

    protected P presenter;

    @NonNull
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is unchecked: a subclass must itself implement V.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }
}
