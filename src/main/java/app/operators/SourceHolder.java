/*
 * Provides one non-null CompletableSource through source(), with no element type.
 */
package app.operators;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.CompletableSource;

public interface SourceHolder {

	@NonNull
	CompletableSource source();
}
