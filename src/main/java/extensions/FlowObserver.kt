/*
 * Collects a flow only while a lifecycle owner is started. The constructor registers a lifecycle
 * observer. On ON_START, that observer launches a job in the owner's lifecycleScope, and the job
 * forwards each value to the collector. On ON_STOP, the observer cancels the job.
 */
package extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class FlowObserver<T>(
    lifecycleOwner: LifecycleOwner,
    private val flow: Flow<T>,
    private val collector: suspend (T) -> Unit
) {
    /**
     * Holds the running collection job and is null while the owner is stopped.
     */
    private var job: Job? = null

    init {
        lifecycleOwner.lifecycle.addObserver(
            LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                onLifecycleEvent(source, event)
            }
        )
    }

    private fun onLifecycleEvent(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Each start collects the flow again from the beginning, so a cold flow replays
                // its values after every restart.
                job = source.lifecycleScope.launch {
                    flow.collect(FlowObserverEmitter(collector))
                }
            }
            Lifecycle.Event.ON_STOP -> {
                job?.cancel()
                job = null
            }
            else -> {}
        }
    }
}
