/*
 * Specializes the shared login analytics sender so that every event it reports carries the email
 * login type.
 */
package app.di.factories

import analytics.AnalyticsEventHandler
import app.analytics.LoginEvent
import app.login.LoginAnalyticsSender
import app.logging.Logger

class EmailLoginAnalyticsSender (
    logger: Logger,
    analyticsEventHandler: AnalyticsEventHandler
) : LoginAnalyticsSender(logger, analyticsEventHandler) {

    override val eventType: LoginEvent.LoginType
        get() = LoginEvent.LoginType.EMAIL
}
