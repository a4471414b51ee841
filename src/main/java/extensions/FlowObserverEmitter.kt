/*
 * Adapts a suspend function to FlowCollector by passing each emitted value straight to it.
 */
package extensions

import kotlinx.coroutines.flow.FlowCollector

internal class FlowObserverEmitter<T>(
    private val collector: suspend (T) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector(value)
    }
}
