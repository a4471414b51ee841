/*
 * Folds UpdateConnectivity into the connectivity slice and returns the state unchanged for every
 * other action. A null flag keeps the current value: UpdateConnectivity(hasWifi = true) on a state
 * with hasInternet false yields hasWifi true and hasInternet false.
 */
package app.connectivity

import appstate.AppState
import redux.Reducer

internal fun connectivityReducer(): Reducer<AppState> =
    Reducer { currentState, action ->
        when (action) {
            is ConnectivityAction.UpdateConnectivity -> {
                currentState.copy(
                    connectivity = currentState.connectivity.withConnectivity(
                        hasWifi = action.hasWifi ?: currentState.connectivity.hasWifi,
                        hasInternet = action.hasInternet ?: currentState.connectivity.hasInternet
                    )
                )
            }
            else -> {
                currentState
            }
        }
    }
