/*
 * Answers each Fetch action by loading every entry from the request queue, emitting Loaded with
 * the result, or Failed with ERROR_FETCHING_ALL_ENTRIES and the thrown error.
 */
package app.preferences

import appstate.AppState
import com.quatato.ServiceLocator
import dispatchers.Scheduler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import preferencecodes.PreferenceErrorCode
import sdk.state.epic.Epic

internal fun fetchAllPreferenceEntryDataEpic(
    epicDispatchers: Scheduler,
) : Epic<AppState> =
    Epic { actions, _ ->
        actions.fetchAllEntriesFlow(
            epicDispatchers = epicDispatchers
        )
    }

private fun Flow<Any>.fetchAllEntriesFlow(
    epicDispatchers: Scheduler,
) : Flow<Any> {
    return flow<PreferenceEntryAction.Fetch> {
        collect(FetchAllPreferenceEntryFilter(this))
    }.map {
        // The fetch runs on the IO dispatcher through the flowOn below, which also moves the
        // upstream filtering there.
        try {
            // A null request queue yields Loaded with an empty list, not Failed.
            PreferenceEntryAction.Loaded(ServiceLocator.getRequestQueue()?.fetchAll() ?: emptyList())
        } catch(err: Throwable) {
            PreferenceEntryAction.Failed(PreferenceErrorCode.ERROR_FETCHING_ALL_ENTRIES, err)
        }
    }.flowOn(epicDispatchers.ioDispatcher())
}
