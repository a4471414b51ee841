/*
 * Forwards only UpdateConnectivity actions to the downstream collector and drops every other value
 * from the action stream.
 */
package app.connectivity

import kotlinx.coroutines.flow.FlowCollector

class ConnectivityActionFilter(
    private val downstream: FlowCollector<ConnectivityAction.UpdateConnectivity>,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is ConnectivityAction.UpdateConnectivity) {
            downstream.emit(value)
        }
    }
}
