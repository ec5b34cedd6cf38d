/*
 * Provides one non-null Maybe through source().
 */
package app.operators;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Maybe;

public interface ValueSource<T> {

	@NonNull
	Maybe<T> source();
}
