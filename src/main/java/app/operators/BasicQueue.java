/*
 * A queue that is always empty: offers throw, poll yields null, isEmpty is true, and clear and
 * request do nothing. Fusion is limited to the asynchronous mode. Only cancel, dispose and
 * isDisposed can be overridden, so subclasses can track disposal.
 */
package app.operators;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.operators.QueueDisposable;
import io.reactivex.rxjava3.operators.QueueSubscription;

/**
 * Base class for an always empty, stateless queue which can be used as a QueueSubscription
 * and a QueueDisposable and only grants asynchronous fusion.
 */
public abstract class BasicQueue<T> implements QueueSubscription<T>, QueueDisposable<T> {

    @Override
    public final boolean offer(@NonNull T v1, @NonNull T v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final boolean offer(@NonNull T v1) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public final T poll() throws Throwable { return null; }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final void clear() {
    }

    @Override
    public final void request(long n) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isDisposed() {
        return false;
    }

    @Override
    public final int requestFusion(int mode) {
        // Keeps only the ASYNC bit of the requested mode. With RxJava's constants, ANY (3) gives
        // ASYNC (2) and SYNC (1) gives NONE (0).
        return mode & ASYNC;
    }
}
