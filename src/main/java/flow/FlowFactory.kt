/*
 * Builds the shared app-state flow by combining a logger-derived state source with one from
 * StateSourceFactory, called with false.
 */
package flow

import appstate.AppState
import dispatch.Scheduler
import events.EventLogger
import factories.StateSourceFactory
import flows.StateFlows
import sources.StateSources
import state.StateFlow

object FlowFactory {
    @JvmStatic
    fun create(logger: EventLogger, dispatchers: Scheduler): StateFlow<AppState> {
        return StateFlows.shareState(
            StateSources.fromLogger(logger),
            StateSourceFactory.create(logger, dispatchers, false)
        )
    }
}
