/*
 * Helpers that start a suspend block on the current thread without dispatching, then route its
 * outcome. The invoke* functions and resumeWithBlock pass the outcome to a completion: a
 * synchronous throw resumes it with failure, an immediate value resumes it with success, and
 * COROUTINE_SUSPENDED leaves resumption to the suspended code. The ScopeCoroutine extensions
 * instead complete the scope job through makeCompletingOnce and return the result to the caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE")

package coroutines.support

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <T> (suspend () -> T).invokeSuspendBlock(completion: Continuation<T>) {
	// The continuation returned by the debug-probe hook takes the place of completion, both for
	// starting the block and for resuming it.
	val idBegin = probeCoroutineCreated(completion)
	val maybeComplete = kotlin.runCatching {
		val context = completion.context
		// The completion's thread-context elements apply only while the block runs inline; finally
		// restores them even when the block throws.
		val oldValue = updateThreadContext(context, null)
		try {
			startCoroutineUninterceptedOrReturn(idBegin)
		} finally {
			restoreThreadContext(context, oldValue)
		}
	}.onFailure {
		// The return leaves the function, so the success branch below is skipped.
		idBegin.resumeWith(Result.failure(it))
		return
	}.getOrNull()
	
	// A block that returns 5 without suspending is resumed here with success(5).
	if (maybeComplete !== COROUTINE_SUSPENDED) {
		@Suppress("UNCHECKED_CAST")
		idBegin.resumeWith(Result.success(maybeComplete as T))
	}
}

fun <R, T> (suspend R.() -> T).invokeSuspendBlockWithReceiver(receiver: R, completion: Continuation<T>) {
	val idBegin = probeCoroutineCreated(completion)
	val maybeComplete = kotlin.runCatching {
		val context = completion.context
		val oldValue = updateThreadContext(context, null)
		try {
			startCoroutineUninterceptedOrReturn(receiver, idBegin)
		} finally {
			restoreThreadContext(context, oldValue)
		}
	}.onFailure {
		idBegin.resumeWith(Result.failure(it))
		return
	}.getOrNull()
	
	if (maybeComplete !== COROUTINE_SUSPENDED) {
		@Suppress("UNCHECKED_CAST")
		idBegin.resumeWith(Result.success(maybeComplete as T))
	}
}

/**
 * Follows the same flow as invokeSuspendBlock, but the completion's thread-context elements are
 * not installed.
 */
fun <T> (suspend () -> T).invokeSuspendBlockDirect(completion: Continuation<T>) {
	val idBegin = probeCoroutineCreated(completion)
	val maybeComplete = kotlin.runCatching {
		startCoroutineUninterceptedOrReturn(idBegin)
	}.onFailure {
		idBegin.resumeWith(Result.failure(it))
		return
	}.getOrNull()
	
	if (maybeComplete !== COROUTINE_SUSPENDED) {
		@Suppress("UNCHECKED_CAST")
		idBegin.resumeWith(Result.success(maybeComplete as T))
	}
}

fun <R, T> (suspend R.() -> T).invokeSuspendBlockWithReceiverDirect(receiver: R, completion: Continuation<T>) {
	val idBegin = probeCoroutineCreated(completion)
	val maybeComplete = kotlin.runCatching {
		startCoroutineUninterceptedOrReturn(receiver, idBegin)
	}.onFailure {
		idBegin.resumeWith(Result.failure(it))
		return
	}.getOrNull()
	
	if (maybeComplete !== COROUTINE_SUSPENDED) {
		@Suppress("UNCHECKED_CAST")
		idBegin.resumeWith(Result.success(maybeComplete as T))
	}
}

/**
 * block gets the probed continuation, and its return value is handled like a started coroutine's
 * result.
 */
fun <T> Continuation<T>.resumeWithBlock(block: (Continuation<T>) -> Any?) {
	val idBegin = probeCoroutineCreated(this)
	val maybeComplete = kotlin.runCatching {
		block.invoke(idBegin)
	}.onFailure {
		idBegin.resumeWith(Result.failure(it))
		return
	}.getOrNull()
	
	if (maybeComplete !== COROUTINE_SUSPENDED) {
		@Suppress("UNCHECKED_CAST")
		idBegin.resumeWith(Result.success(maybeComplete as T))
	}
}

/**
 * Runs startBlock inline with this scope as its completion. A throw is wrapped as
 * CompletedExceptionally, so it takes the same completion path as a value.
 */
fun <T, R> ScopeCoroutine<T>.runProducerWithReceiver(receiver: R, startBlock: suspend R.() -> T): Any? {
	val maybeComplete = kotlin.runCatching {
		startBlock.startCoroutineUninterceptedOrReturn(receiver, this)
	}.getOrElse { CompletedExceptionally(it) }
	
	if (maybeComplete === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
	// COMPLETING_WAITING_CHILDREN means children are still active, so the caller must suspend.
	val onCompleting = makeCompletingOnce(maybeComplete)
	if (onCompleting === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
	
	// The final state can be exceptional even when the block returned normally, and its cause is
	// then thrown.
	if (onCompleting is CompletedExceptionally) throw onCompleting.cause
	return onCompleting.unboxState()
}

fun <T, R> ScopeCoroutine<T>.runProducerWithReceiverChecked(receiver: R, startBlock: suspend R.() -> T): Any? {
	val maybeComplete = kotlin.runCatching {
		startBlock.startCoroutineUninterceptedOrReturn(receiver, this)
	}.getOrElse { CompletedExceptionally(it) }
	
	if (maybeComplete === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
	val onCompleting = makeCompletingOnce(maybeComplete)
	if (onCompleting === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
	
	if (onCompleting is CompletedExceptionally) {
		val cause = onCompleting.cause
		// Only a timeout of this very coroutine is tolerated here
		if (cause !is TimeoutCancellationException || cause.coroutine !== this) throw cause
		// For its own timeout, the block's own outcome is reported instead.
		if (maybeComplete is CompletedExceptionally) throw maybeComplete.cause
		return maybeComplete
	}
	return onCompleting.unboxState()
}

/**
 * catchBlock returning true throws the final cause. False falls back to the outcome of
 * maybeCompleteBlock.
 */
fun <T> ScopeCoroutine<T>.runCatchingBlock(catchBlock: (Throwable) -> Boolean, maybeCompleteBlock: () -> Any?): Any? {
	val maybeComplete = kotlin.runCatching {
		maybeCompleteBlock.invoke()
	}.getOrElse { CompletedExceptionally(it) }
	
	if (maybeComplete === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
	
	val onCompleting = makeCompletingOnce(maybeComplete)
	if (onCompleting === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
	
	if (onCompleting is CompletedExceptionally) {
		val isHandled = catchBlock.invoke(onCompleting.cause)
		if (isHandled) throw onCompleting.cause
		if (maybeComplete is CompletedExceptionally) throw maybeComplete.cause
		return maybeComplete
	}
	return onCompleting.unboxState()
}
