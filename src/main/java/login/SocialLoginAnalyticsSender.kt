/*
 * Specializes LoginAnalyticsSender only by reporting SOCIAL as its eventType. The constructor
 * passes both dependencies straight to the base class.
 */
package login

import analytics.AnalyticsEventHandler
import app.analytics.LoginEvent
import app.logging.Logger
import app.login.LoginAnalyticsSender
import javax.inject.Inject

class SocialLoginAnalyticsSender @Inject internal constructor(
        logger: Logger,
        analyticsEventHandler: AnalyticsEventHandler
) : LoginAnalyticsSender(logger, analyticsEventHandler) {

    override val eventType: LoginEvent.LoginType get() = LoginEvent.LoginType.SOCIAL
}
