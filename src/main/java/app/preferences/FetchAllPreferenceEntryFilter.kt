/*
 * Forwards only Fetch actions to the downstream collector and drops every other value from the
 * action stream.
 */
package app.preferences

import kotlinx.coroutines.flow.FlowCollector

class FetchAllPreferenceEntryFilter(
    private val downstream: FlowCollector<PreferenceEntryAction.Fetch>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is PreferenceEntryAction.Fetch) {
            downstream.emit(value)
        }
    }
}
