/*
 * Contract that the Mvp base screens drive from their lifecycle callbacks, in the order attach,
 * detach, destroy.
 */
package com.lordenor.lib.mvp;

/**
 * A presenter bound to one view at a time: attachView when the view exists, detachView when it
 * goes, destroy when the presenter is not used again.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();

    void destroy();
}
