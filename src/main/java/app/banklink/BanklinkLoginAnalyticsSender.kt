/*
 * Login analytics sender that keeps the shared base behaviour and only fixes the reported login
 * type to banklink.
 */
package app.banklink

import analytics.AnalyticsEventHandler
import app.analytics.LoginEvent
import app.logging.Logger
import app.login.LoginAnalyticsSender

class BanklinkLoginAnalyticsSender(
    logger: Logger,
    analyticsEventHandler: AnalyticsEventHandler,
) : LoginAnalyticsSender(
    logger = logger,
    analyticsEventHandler = analyticsEventHandler,
) {
    override val eventType = LoginEvent.LoginType.BANKLINK
}
