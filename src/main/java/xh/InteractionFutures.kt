/*
 * Lets future-based callers send interactions that run as coroutines. sendInteractionFuture checks
 * that the SDK is configured, starts sendInteractionSuspend with async on scope(), and wraps the
 * resulting Deferred in a CompletableFuture. Results flow from the Deferred into the future. If
 * the future is completed or cancelled from outside, the job is cancelled. When rethrow is false,
 * a setup failure yields a future already completed with null instead of throwing.
 */
package xh

import bf.InteractionErrors
import bi.ModelRequest
import com.quatato.SdkCore
import di.Interaction
import java.util.concurrent.ExecutionException
import java9.util.concurrent.CompletableFuture
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

private fun <T> Deferred<T>.toCompletableFuture(): CompletableFuture<T> {
    val future = CompletableFuture<T>()
    // The link is registered first, so a caller cancelling the future also cancels the coroutine;
    // when the Deferred finishes first, this handler still runs, but cancelling a finished job
    // does nothing.
    this.setupCancellation(future)

    // Handle completion
    this.invokeOnCompletion {
        try {
            // getCompleted throws the job's failure, or a CancellationException if it was
            // cancelled, so the catch passes either on as exceptional completion.
            future.complete(this.getCompleted())
        } catch (e: Throwable) {
            future.completeExceptionally(e)
        }
    }

    return future
}

/**
 * Sends request to server for interaction asynchronously
 *
 * @param request The request to send
 * @return A future holding the interaction, or null
 */
@Throws(ExecutionException::class)
fun sendInteractionAsync(request: ModelRequest?): CompletableFuture<Interaction?> {
    return sendInteractionFuture(request = request)
}

/**
 * @param rethrow Whether to rethrow exceptions or not
 */
@Throws(ExecutionException::class)
fun sendInteractionFuture(rethrow: Boolean = false, request: ModelRequest?): CompletableFuture<Interaction?> {
    return try {
        if (!SdkCore.isConfigured()) {
            SdkCore.getLogger().log(message = LogMessages.NOT_CONFIGURED)
            null
        } else {
            // A null request is an error only with rethrow true; otherwise it gives a future
            // completed with null.
            if (rethrow && request == null)
                throw InteractionErrors.ERROR_INTERACTION_REQUEST_IS_NULL.toErrorDetails()

            if (request == null)
                CompletableFuture.completedFuture<Interaction?>(null)
            else
                scope().async<Interaction?> { sendInteractionSuspend(rethrow, request) }.toCompletableFuture()
        }
    } catch (ex: Throwable) {
        SdkCore.getLogger().log(ex)
        // The rethrow happens synchronously to the caller, not through the future.
        if (rethrow)
            throw ex
        null
    } ?: CompletableFuture.completedFuture<Interaction?>(null)
}

private fun Job.setupCancellation(future: CompletableFuture<*>) {
    future.whenComplete { _, exception -> handleCompletion(exception) }
}

private fun Job.handleCompletion(exception: Throwable?) {
    // Cancel the job once the future is done, passing on any failure as the cause
    val cause = if (exception != null) {
        // A CancellationException is reused unchanged, while any other failure is wrapped so the
        // job's cancellation keeps the original cause.
        when (exception) {
            is CancellationException -> exception
            else -> CancellationException("CompletableFuture was completed exceptionally", exception)
        }
    } else null
    this.cancel(cause)
}
