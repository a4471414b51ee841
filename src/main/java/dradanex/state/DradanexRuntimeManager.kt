/*
 * Holds at most one ViewPresenter for the process. onCreate fetches it from QuatatoServices only
 * when none is held, and destroy releases it and forgets it so the next onCreate fetches a new
 * one. Exceptions in either call are logged, not thrown.
 */
package dradanex.state

import android.app.Activity
import com.quatato.QuatatoServices
import lifecycle.RetryPolicy
import logging.EventLogger

object DradanexRuntimeManager : RetryPolicy {
    private var runtime: ViewPresenter? = null
    private val logger: EventLogger = QuatatoServices.getLogger()

    override fun onCreate(activity: Activity) {
        try {
            if (runtime == null) {
                runtime = QuatatoServices.getViewPresenter()
            }
        } catch (e: Exception) {
            logger.error(DradanexError.CREATE_ERROR, e)
        }
    }

    override fun destroy() {
        try {
            runtime?.destroy()
            runtime = null
        } catch (e: Exception) {
            logger.error(DradanexError.DESTROY_ERROR, e)
        }
    }
}
