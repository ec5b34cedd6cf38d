/*
 * Provides one non-null SingleSource through source().
 */
package app.operators;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleSource;

public interface SourceWrapper<T> {

	@NonNull
	SingleSource<T> source();
}
