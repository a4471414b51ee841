/*
 * Sends a LoginEvent with a success or failure outcome for the login type that each subclass
 * supplies through eventType. Both public methods store the outcome first and then send it, so the
 * lateinit field is always set before it is read.
 */
package app.login

import analytics.AnalyticsEventHandler
import app.logging.Logger
import app.analytics.LoginEvent
import app.types.Outcome

abstract class LoginAnalyticsSender(
    private val logger: Logger,
    private val analyticsEventHandler: AnalyticsEventHandler
) {

    /**
     * Set only by the two public methods, right before sendAnalytics reads it.
     */
    private lateinit var loginStatusParameterValue: Outcome

    abstract val eventType: LoginEvent.LoginType

    private fun sendAnalytics() {
        logger.debug(TAG, "sendAnalytics()")
        analyticsEventHandler.handleEvent(LoginEvent(eventType, loginStatusParameterValue))
    }

    fun sendSuccessfulAnalytics() {
        logger.debug(TAG, "sendSuccessfulAnalytics()")
        loginStatusParameterValue = Outcome.SUCCESSFUL
        sendAnalytics()
    }

    fun sendFailedAnalytics() {
        logger.debug(TAG, "sendFailedAnalytics()")
        loginStatusParameterValue = Outcome.FAILED
        sendAnalytics()
    }

    companion object {

        private const val TAG = "LoginAnalyticsSender"

    }

}
