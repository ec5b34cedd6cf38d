/*
 * Base RxJava observer that ties one request's lifecycle to the MvpView held by an AbNetDelegate.
 * On subscribe it registers the disposable and shows loading, and on complete it hides loading
 * with success. On error it turns the exception into a localized message, shows that message, and
 * hides loading with failure. Subclasses provide onNext, and every view call is skipped when the
 * delegate has no view.
 */
package com.lordenor.lib.net;

import com.sanjiang.vantruecam.R;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.Disposable;

import com.lordenor.lib.mvp.MvpView;
import com.lordenor.lib.utils.BaseUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import androidx.annotation.NonNull;

public abstract class ObserverCallback<T> implements Observer<T> {
    private final AbNetDelegate mNetDelegate;

    public ObserverCallback(AbNetDelegate netDelegate) {
        mNetDelegate = netDelegate;
    }

    /**
     * The checks run in order and the first match wins. For example, a SocketTimeoutException
     * yields the timeout text, while an unmatched type, such as a timeout from the RxJava
     * operator, falls back to its own message, which may be null.
     */
    private void error(Throwable throwable) {
        String message;
        if (throwable instanceof UnknownHostException) {
            message = BaseUtils.getContext().getString(R.string.toast_error_network_unavailable);
        } else if (throwable instanceof SocketTimeoutException) {
            message = BaseUtils.getContext().getString(R.string.toast_error_network_timeout);
        } else if (throwable instanceof ParseException || throwable instanceof JSONException) {
            message = BaseUtils.getContext().getString(R.string.toast_error_network_analysis_error);
        } else if (throwable instanceof IllegalStateException) {
            message = BaseUtils.getContext().getString(R.string.toast_error_network_format_error);
        } else if (throwable instanceof ConnectException) {
            message = BaseUtils.getContext().getString(R.string.toast_error_network_connection_failed);
        } else {
            message = throwable.getMessage();
        }
        showNetError(message, throwable);
    }

    /**
     * loadErrType and loadType are read from the delegate's Builder when the error arrives. The
     * error is shown before loading is hidden with false to mark failure.
     */
    private void showNetError(String str, Throwable e) {
        if (mNetDelegate.mvpView != null) {
            mNetDelegate.mvpView.showError(mNetDelegate.mBuilder.loadErrType, str, e);
            mNetDelegate.mvpView.hideLoading(mNetDelegate.mBuilder.loadType, false);
        }
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        error(throwable);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // The disposable is added before the view check, so clearing the shared
        // CompositeDisposable also disposes requests made without a view.
        mNetDelegate.mCompositeDisposable.add(d);
        if (mNetDelegate.mvpView == null) return;
        mNetDelegate.mvpView.showLoading(mNetDelegate.mBuilder.loadType);
    }

    @Override
    public void onComplete() {
        if (mNetDelegate.mvpView == null) return;
        mNetDelegate.mvpView.hideLoading(mNetDelegate.mBuilder.loadType, true);
    }
}
