package app.operators;

/**
 * A BasicQueue that records whether it has been cancelled or disposed.
 */
public final class BooleanDisposable<T> extends BasicQueue<T> {

	/**
	 * Volatile so a cancel or dispose on one thread is seen by isDisposed on another.
	 */
	public volatile boolean disposed;

	@Override
	public boolean isDisposed() {
		return disposed;
	}

	@Override
	public void cancel() {
		disposed = true;
	}

	@Override
	public void dispose() {
		disposed = true;
	}
}
