/*
 * Provides one non-null Reactive Streams Publisher through source().
 */
package app.operators;

import io.reactivex.rxjava3.annotations.NonNull;
import org.reactivestreams.Publisher;

public interface TypedSource<T> {

	@NonNull
	Publisher<T> source();

}
