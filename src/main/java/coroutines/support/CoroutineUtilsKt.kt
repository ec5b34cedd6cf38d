@file:OptIn(InternalCoroutinesApi::class)

package coroutines.support

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Resume the [cont]inuation with the exception as a Failed [Result], then rethrow it
 */
public fun resumeWithException(cont: Continuation<*>, e: Throwable) {
	// Completion sees the failure first, then the throw also passes it to the caller.
	cont.resumeWith(Result.failure(e))
	throw e
}

/**
 * Run the [block], resuming [cont] with any failure it throws
 */
public inline fun runSafely(cont: Continuation<*>, block: () -> Unit) {
	// Catches every Throwable, including cancellation, so completion is resumed before the
	// rethrow.
	kotlin.runCatching {
		block()
	}.onFailure{
		resumeWithException(cont, it)
	}
}

/**
 * Starts this coroutine intercepted and cancellable,
 * resuming [completion] with any failure while starting
 */
@InternalCoroutinesApi
public fun <T> (suspend () -> T).startCoroutineSafely(completion: Continuation<T>) {
	runSafely(completion) {
		// Created without an interceptor and then wrapped, so the first step runs through the
		// context's dispatcher.
		createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit)) }
}

/**
 * Starts this coroutine with [receiver], intercepted and cancellable,
 * resuming [completion] with any failure while starting
 */
public fun <R, T> (suspend R.() -> T).startCoroutineWithReceiver(receiver: R,
																								 completion: Continuation<T>,
																								 onCancellation: ((cause: Throwable) -> Unit)? = null) {
	runSafely(completion) {
		// onCancellation is passed through to the cancellable resume.
		createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit), onCancellation) }
}

/**
 * Resumes [self] intercepted and cancellable,
 * resuming [completion] with any failure
 */
public fun resumeCoroutineSafely(self: Continuation<Unit>, completion: Continuation<*>) {
	runSafely(completion) {
		self.intercepted().resumeCancellableWith(Result.success(Unit))
	}
}
