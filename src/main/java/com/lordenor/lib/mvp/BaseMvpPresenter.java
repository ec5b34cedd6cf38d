/*
 * Ties a presenter to its view and to its network requests. The constructor prepares mBuilder
 * once, pointing it at this presenter and at mCompositeDisposable, so every request built from it
 * lands in that shared container; destroy later empties it. Work that needs the view goes through
 * ifViewAttached, which skips it when no view is attached.
 */
package com.lordenor.lib.mvp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lordenor.lib.net.AbNetDelegate;

import java.lang.ref.WeakReference;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Presenter base: holds the view weakly and an AbNetDelegate.Builder made for this presenter
 * (base URL, this presenter as the log tag source, and the disposables of its requests, which are
 * disposed in destroy). A null baseUrl gives a builder without Retrofit (create() then fails).
 */
public class BaseMvpPresenter<V extends MvpView> implements MvpPresenter<V> {

    /** Work to run with the attached view. */
    public interface ViewAction<V> {
        void run(@NonNull V view);
    }

    public final Context mContext;
    public final AbNetDelegate.Builder mBuilder;
    public final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Weak, so a request that is still running cannot keep the view alive through this presenter;
     * null while detached.
     */
    private WeakReference<V> viewRef;

    public BaseMvpPresenter(Context context, @Nullable String baseUrl) {
        mContext = context;
        mBuilder = new AbNetDelegate.Builder(baseUrl, context)
                .setObject(this)
                .setCompositeDisposable(mCompositeDisposable);
    }

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void destroy() {
        // clear, not dispose: every tracked request ends, yet the container still accepts new ones
        // afterwards.
        mCompositeDisposable.clear();
    }

    /** Runs action with the view if one is attached; does nothing otherwise. */
    public void ifViewAttached(@NonNull ViewAction<V> action) {
        // Null either after detachView or when the view has already been collected.
        V view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            action.run(view);
        }
    }
}
