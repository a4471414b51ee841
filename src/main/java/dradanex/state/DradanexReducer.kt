/*
 * Folds actions into the nullable dradanexState slice of AppState. reducer() wraps reduce, which
 * sets one flag for each AccountSelectViewState action and creates or clears the whole slice on
 * NumberDuplicateUseCase.ModeChanged. Any other action returns the state unchanged.
 */
package dradanex.state

import appstate.AppState
import mode.ApiClient
import mode.NumberDuplicateUseCase
import store.Reducer

fun reducer(): Reducer<AppState> {
    return Reducer { state, action ->
        reduce(state, action)
    }
}

private fun reduce(state: AppState, action: Any): AppState {
    return when (action) {
        is AccountSelectViewState -> {
            val dradanexState = state.dradanexState
            // Each flag update uses a safe call, so while the slice is null these actions leave it
            // null instead of creating it.
            state.copy(
                dradanexState = when (action) {
                    AccountSelectViewState.InvalidMessageOpened ->
                        dradanexState?.copy(isInvalidMessageOpen = true)
                    AccountSelectViewState.InvalidMessageClosed ->
                        dradanexState?.copy(isInvalidMessageOpen = false)
                    AccountSelectViewState.DrawOverDenied ->
                        dradanexState?.copy(isDrawOverPermissionDenied = true)
                    AccountSelectViewState.PermissionRequested ->
                        dradanexState?.copy(isRequestingRequiredPermissions = true)
                    AccountSelectViewState.PermissionDismissed ->
                        dradanexState?.copy(isRequestingRequiredPermissions = false)
                }
            )
        }
        is NumberDuplicateUseCase.ModeChanged -> {
            // Example: mode RUNTIME clears the slice. Any other mode builds a default
            // DradanexState only when none exists, so an existing slice keeps its flags across
            // mode changes.
            when {
                action.mode == ApiClient.RUNTIME ->
                    state.copy(dradanexState = null)
                state.dradanexState == null && action.mode != ApiClient.RUNTIME ->
                    state.copy(dradanexState = DradanexState())
                else -> state
            }
        }
        else -> state
    }
}
