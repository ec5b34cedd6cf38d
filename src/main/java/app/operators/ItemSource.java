/*
 * Provides one non-null Observable through source().
 */
package app.operators;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;

public interface ItemSource<T> {

	@NonNull
	Observable<T> source();
}
