/*
 * Wraps a parent's existing hierarchy change listener so that registered callbacks run on each
 * child removal before the wrapped listener is notified, while child additions pass straight
 * through.
 */
package app.webview

import android.view.View
import android.view.ViewGroup
import app.webview.WebViewEvent.ERROR_REMOVING_PARENT_CHILD
import logging.EventLogger
import com.quatato.ServiceLocator

internal class ParentChangeListenerProxy internal constructor(
    private val delegate: ViewGroup.OnHierarchyChangeListener?,
    private val logger: EventLogger = ServiceLocator.getLogger()
): ViewGroup.OnHierarchyChangeListener {

    private val callbacks: MutableList<(View?, View?) -> Unit> = ArrayList()

    internal fun addCallback(callback: (View?, View?) -> Unit) {
        callbacks.add(callback)
    }

    override fun onChildViewAdded(parent: View?, child: View?) {
        delegate?.onChildViewAdded(parent, child)
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        // An exception from any callback stops the remaining callbacks and is logged, but the
        // finally block still forwards the removal to the delegate.
        try {
            callbacks.forEach {
                it(parent, child)
            }
        } catch (e: Exception) {
            logger.log(ERROR_REMOVING_PARENT_CHILD, t = e)
        } finally {
            delegate?.onChildViewRemoved(parent, child)
        }
    }
}
