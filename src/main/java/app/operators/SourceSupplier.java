/*
 * Provides one non-null Flowable through source().
 */
package app.operators;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Flowable;

public interface SourceSupplier<T> {

	@NonNull
	Flowable<T> source();
}
