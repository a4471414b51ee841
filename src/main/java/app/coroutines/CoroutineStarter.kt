@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Starts the coroutine directly in the current thread.
 * It catches all exceptions and delivers them
 * to the completion continuation as a failure.
 */

internal fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>): Unit =
        runSafely(completion) { actualCompletion -> startCoroutineUninterceptedOrReturn(actualCompletion) }

/**
 * Same as the variant above, but the block gets this receiver.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineCancellable(receiver: R, completion: Continuation<T>): Unit =
        runSafely(completion) { actualCompletion -> startCoroutineUninterceptedOrReturn(receiver, actualCompletion) }

/**
 * These variants run the block without installing the completion's thread context.
 */
internal fun <T> (suspend () -> T).startCoroutineCancellableWithoutPatchedContext(completion: Continuation<T>): Unit =
        runSafelyWithoutPatchedContext(completion) { actualCompletion -> startCoroutineUninterceptedOrReturn(actualCompletion) }

internal fun <R, T> (suspend R.() -> T).startCoroutineCancellableWithoutPatchedContext(receiver: R, completion: Continuation<T>): Unit =
        runSafelyWithoutPatchedContext(completion) { actualCompletion -> startCoroutineUninterceptedOrReturn(receiver, actualCompletion) }

/**
 * Runs given [block] with the thread context of the completion installed.
 * An exception completes the completion as a failure, a result that is not
 * [COROUTINE_SUSPENDED] resumes it.
 */
private inline fun <T> runSafely(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    // The probed continuation may wrap completion, so every later resume goes to it and not to
    // completion.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // Restored in finally, so thread-context elements are undone even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            block(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw, before the first suspension, reaches the completion as a failure
        // and never propagates to the caller.
        actualCompletion.resumeWithException(e)
        return
    }
    // COROUTINE_SUSPENDED means the block resumes the completion itself later; resuming here as
    // well would resume twice.
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

private inline fun <T> runSafelyWithoutPatchedContext(completion: Continuation<T>, block: (Continuation<T>) -> Any?) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        block(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resume(value as T)
    }
}

/**
 * Runs [block] with this coroutine as its continuation and returns its result,
 * or [COROUTINE_SUSPENDED] when it suspended or still waits for its children.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        // Runs undispatched, in the caller's thread, with this scope coroutine as continuation.
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        // Wrapping the throw lets a synchronous failure go through makeCompletingOnce like any
        // other result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    // Children are still running; the coroutine completes later through its own continuation.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    return when (state) {
        is CompletedExceptionally -> throw state.cause
        else -> state.unboxState()
    }
}

/**
 * Same as [startUndispatchedOrReturn], but when this coroutine itself timed out,
 * the block's own failure is thrown or its own result is returned.
 */
internal fun <T, R> ScopeCoroutine<T>.startUndispatchedOrReturnChecked(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    return when (state) {
        is CompletedExceptionally -> {
            val cause = state.cause
            // Any failure other than a timeout of this very coroutine is rethrown unchanged.
            if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
                throw cause
            }
            // Timed out by itself: the block's own exception wins over the timeout, and otherwise
            // its own result is returned.
            if (result is CompletedExceptionally) {
                throw result.cause
            }
            result
        }
        else -> state.unboxState()
    }
}
