package sdk.state.epic

import ki.EventLogger
import kotlinx.coroutines.CoroutineDispatcher
import mi.Middleware

/**
 * Creates the epic [Middleware] that runs the given [Epic] instances.
 *
 * @param epics The possibly empty list of [Epic] instances
 * @param defaultEpicDispatcher The [CoroutineDispatcher] each [Epic.run] flow is moved to with flowOn
 * @param collectorDispatcher The [CoroutineDispatcher] launching the epic collection, started undispatched
 * @param M The type of application state
 * @return the epic [Middleware]
 */
public fun <M> createFlowEpicMiddleware(
    collectorDispatcher: CoroutineDispatcher,
    defaultEpicDispatcher: CoroutineDispatcher,
    logger: EventLogger,
    rethrowErrors: Boolean,
    epics: List<Epic<M>>
): Middleware<M> = flowEpicMiddleware(
    collectorDispatcher,
    defaultEpicDispatcher,
    logger,
    rethrowErrors,
    epics
)
