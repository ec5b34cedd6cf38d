/*
 * Binds a dialog fragment to its presenter over two lifecycles. The presenter lives from onCreate
 * to onDestroy, while the view link follows the fragment's view. Between onDestroyView and a later
 * onViewCreated, the presenter keeps its requests but ifViewAttached finds no view.
 */
package com.lordenor.lib.mvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * DialogFragment that is the view V of its presenter P, with the same lifecycle as MvpFragment:
 * made in onCreate, attached from onViewCreated to onDestroyView, destroyed in onDestroy.
 */
public abstract class MvpDialogFragment<V extends MvpView, P extends MvpPresenter<V>> extends DialogFragment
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
        // Runs on every view creation, so a recreated view is attached again to the presenter made
        // in onCreate.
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
