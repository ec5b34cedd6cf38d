/*
 * Provides one non-null ObservableSource through source().
 */
package app.operators;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.ObservableSource;

public interface NodeSource<T> {

	@NonNull
	ObservableSource<T> source();
}
