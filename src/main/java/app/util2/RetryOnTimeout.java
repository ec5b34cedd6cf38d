/*
 * Acts as an RxJava retryWhen handler: each upstream error either becomes a delayed timer
 * emission, which triggers a resubscribe, or is passed on as an error, which ends the retries.
 * Only socket or generic timeouts are retried, and only while the Wi-Fi SSID lookup returns
 * non-null.
 */
package app.util2;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import android.util.Log;

import com.lordenor.lib.utils.BaseUtils;

import app.network.NetworkManager;

import io.reactivex.rxjava3.functions.Function;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryOnTimeout implements Function<Observable<Throwable>, ObservableSource<?>> {
    public final int maxRetries;
    public final int retryDelayMillis;
    /**
     * The count is never reset, so one instance shared by several subscriptions counts all of
     * their timeouts together.
     */
    public int retryCount;

    public RetryOnTimeout(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    public static final String TAG = "o5.l";
    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) throws Throwable {
        return errors.flatMap(it -> {
            if (it instanceof SocketTimeoutException || it instanceof TimeoutException) {
                // The count goes up on every timeout, even when the SSID check then fails. With
                // maxRetries 2, the third timeout makes the count 3 and the error is emitted.
                retryCount++;
                if (retryCount <= maxRetries && NetworkManager.getInstance().fetchWifiSsid()!=null) {
                    Log.e(TAG, "apply: 重试["+retryCount+"]");
                    LogWriter.Companion.getInstance(BaseUtils.getContext()).logAsync("E", this," 重试["+retryCount+"]",it);
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
            }
            return Observable.error(it);
        });
    }
}
