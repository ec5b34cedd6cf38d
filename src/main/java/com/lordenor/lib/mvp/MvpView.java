/*
 * Callbacks a presenter uses to report request state to its screen; every Mvp base activity and
 * fragment implements it and leaves the three methods to subclasses.
 */
package com.lordenor.lib.mvp;

/**
 * The view side of a presenter. ObserverCallback drives these three around each request:
 * showLoading on subscribe, showError then hideLoading(.., false) on failure, and
 * hideLoading(.., true) on completion; the int is the builder's load (error) type.
 */
public interface MvpView {

    void showLoading(int loadType);

    void hideLoading(int loadType, boolean success);

    void showError(int errType, String msg, Throwable e);
}
