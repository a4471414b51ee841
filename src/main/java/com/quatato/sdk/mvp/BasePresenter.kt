/*
 * Base presenter that holds the attached view and a coroutine scope tied to the attach/detach
 * cycle. The scope is built lazily from the scheduler's context the first time presenterScope is
 * read. Detach clears the view and cancels and drops the scope, so the next read builds a new one;
 * anything thrown during detach is logged, not rethrown.
 */
package com.quatato.sdk.mvp

import scheduling.Scheduler
import eventlogging.EventLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class BasePresenter<out T : View>(
    protected val logger: EventLogger = EventLogger,
    protected val dispatchers: Scheduler = Scheduler
) : Presenter<T> {

    private var _uiScope: CoroutineScope? = null

    var view: @UnsafeVariance T? = null
        private set

    private val uiLock = ReentrantLock()

    // Created lazily on first use and cancelled again on detach.
    protected val presenterScope: CoroutineScope
        get() {
            // The lock stops concurrent first reads from each creating and storing a separate
            // scope.
            return uiLock.withLock {
                _uiScope ?: CoroutineScope(dispatchers.context())
                    .also { _uiScope = it }
            }
        }

    override fun attach(theView: @UnsafeVariance T) {
        view = theView
    }

    override fun detach() {
        try {
            view = null
            uiLock.withLock {
                _uiScope?.cancel()
                _uiScope = null
            }
        } catch (e: Throwable) {
            logger.logException(e)
        }
    }

}
