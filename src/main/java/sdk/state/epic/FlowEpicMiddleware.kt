/*
 * Builds middleware that runs each epic as a coroutine reading a shared stream of actions and
 * dispatching what it produces back into the store. Each time the middleware gets a store,
 * createCollector starts one job per epic at once and returns a handler. Each action passes down
 * the chain through next first, and the result is then emitted to the shared flow all epics read.
 * An epic's output is dispatched unless it is the Void marker, and errors are logged, or also
 * rethrown when rethrowErrors is set.
 */
package sdk.state.epic

import ki.EventLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import li.Dispatcher
import li.StateProvider
import mi.Middleware
import kotlin.coroutines.CoroutineContext

/**
 * Creates the epic [Middleware] that runs the given [Epic] instances.
 *
 * @param epics The possibly empty list of [Epic] instances
 * @param epicDispatcher The [CoroutineDispatcher] each [Epic.run] flow is moved to with flowOn
 * @param collectorDispatcher The [CoroutineDispatcher] launching the epic collection with [CoroutineStart.UNDISPATCHED]
 * @param M The type of application state
 * @return the epic [Middleware]
 */
public fun <M> flowEpicMiddleware(
    collectorDispatcher: CoroutineDispatcher,
    epicDispatcher: CoroutineDispatcher,
    logger: EventLogger,
    rethrowErrors: Boolean,
    epics: List<Epic<M>>
): Middleware<M> = Middleware { store ->
    createCollector(collectorDispatcher, epics, epicDispatcher, rethrowErrors, logger, store)
}

private fun <M> createCollector(
    collectorDispatcher: CoroutineDispatcher,
    epics: List<Epic<M>>,
    epicDispatcher: CoroutineDispatcher,
    rethrowErrors: Boolean,
    logger: EventLogger,
    store: StateProvider<M>
): Middleware.Handler {
    // SupervisorJob keeps one epic's failure from cancelling the other epics' jobs in this scope.
    val computationDispatcher: CoroutineContext =
        collectorDispatcher + SupervisorJob()
    val coroutineScope: CoroutineScope =
        CoroutineScope(computationDispatcher)

    // Without replay, an epic sees only actions emitted after it starts collecting. UNDISPATCHED
    // launching runs each epic at once on the calling thread up to its first suspension. The very
    // large extra buffer lets tryEmit buffer rather than fail when collectors are slow.
    val actions = MutableSharedFlow<Any>(
        extraBufferCapacity = Int.MAX_VALUE
    )

    val collectors: MutableList<Job> = ArrayList(epics.size)

    for (epic in epics) {
        val job = coroutineScope.launch(
            start = CoroutineStart.UNDISPATCHED
        ) {
            epic.run(actions) {
                store.state
            }
                // fallback to the injected dispatcher
                // this respects the Flow.flowOn operators
                .flowOn(epicDispatcher)
                .catch { error ->
                    if (rethrowErrors) {
                        // Rethrowing fails this epic's job, but under the SupervisorJob the other
                        // epics keep running.
                        throw error
                    }

                    logger.logException(error)
                }
                .collect(object : FlowCollector<Any> {
                    override suspend fun emit(value: Any) {
                        try {
                            // Identity check: an epic emits Sealed.Void when it has nothing to
                            // dispatch to the store.
                            if (value !== Sealed.Void) {
                                store.dispatch(value)
                            }
                        } catch (error: Throwable) {
                            logger.logException(error)

                            if (rethrowErrors) {
                                throw error
                            }
                        }
                    }
                })
        }
        collectors.add(job)
    }

    return Middleware.Handler { next: Dispatcher, action: Any ->
        dispatchAction(collectors, actions, logger, next, action)
    }
}

private fun dispatchAction(
    collectors: List<Job>,
    actions: MutableSharedFlow<Any>,
    logger: EventLogger,
    next: Dispatcher,
    action: Any
): Any {
    // Epics get the action only after the rest of the chain has handled it, and what they receive
    // is next's return value, not the original action.
    val dispatchedAction: Any = next.dispatch(action)

    if (collectors.isNotEmpty()) {
        actions.tryEmit(dispatchedAction)
    } else {
        logger.logMessage {
            "No epics running. Were epics configured correctly?"
        }
    }

    return dispatchedAction
}
