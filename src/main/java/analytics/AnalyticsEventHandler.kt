package analytics

import app.analytics.ParameterSet

/**
 * Sends screen views ([AnalyticsEvent]) and user events ([ParameterSet]).
 */
interface AnalyticsEventHandler {

    fun logScreenView(screen: AnalyticsEvent)

    fun logUserEvent(userEvent: ParameterSet)

    fun handleEvent(event: AnalyticsEvent) = logScreenView(event)

    fun handleEvent(event: ParameterSet) = logUserEvent(event)
}
