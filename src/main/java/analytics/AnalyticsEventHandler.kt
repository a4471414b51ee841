package analytics

import app.analytics.ParameterSet

/**
 * Sends the app's analytics: screen views (one [AnalyticsEvent] a screen) and user events.
 */
interface AnalyticsEventHandler {

    fun logScreenView(screen: AnalyticsEvent)

    fun logUserEvent(userEvent: ParameterSet)
}
