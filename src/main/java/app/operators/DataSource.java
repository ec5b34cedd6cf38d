/*
 * Provides one non-null MaybeSource through source().
 */
package app.operators;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.MaybeSource;

public interface DataSource<T> {

	@NonNull
	MaybeSource<T> source();
}
