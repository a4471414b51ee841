/*
 * For each UpdateConnectivity action, checks the current state and, when it reports internet,
 * flushes the HTTP connection pools and the settings store. Failures are logged, and every action
 * maps to Sealed.Void whether or not the flush ran.
 */
package app.connectivity

import appstate.AppState
import com.quatato.ServiceLocator
import com.quatato.connectivity.transport.OkClientFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import logcodes.LogCode
import sdk.state.epic.Epic
import sdk.state.epic.Sealed

internal fun connectivityEpic() : Epic<AppState> =
    Epic { actions, getState ->
        actions.connectivityEpicFlow(
            getState = getState
        )
    }

private fun Flow<Any>.connectivityEpicFlow(
    getState: () -> AppState,
) : Flow<Any> {
    return flow<ConnectivityAction.UpdateConnectivity> {
        collect(ConnectivityActionFilter(this))
    }.map {
        val state = getState()
        if (state.hasInternet()) {
            val logger = ServiceLocator.getLogger()
            try {
                OkClientFactory.flushConnectionsPools()
                // When getSettingsStore() yields null, the elvis branch logs
                // NULL_NETWORK_CONTROLLER instead of flushing.
                ServiceLocator.getSettingsStore()?.flush()
                    ?: logger.logEvent(LogCode.NULL_NETWORK_CONTROLLER)
            } catch (err: Exception) {
                logger.logException(err)
            }
        }
        Sealed.Void
    }
}
