package analytics

import app.analytics.ParameterSet

/**
 * Sends screen views and user events to analytics. Callers use several verbs for the same two
 * jobs; all of them end in [logScreenView] or [logUserEvent].
 */
interface AnalyticsEventHandler {

    fun logScreenView(screen: AnalyticsEvent)

    fun logUserEvent(userEvent: ParameterSet)

    fun handleEvent(event: AnalyticsEvent) = logScreenView(event)

    fun send(event: AnalyticsEvent) = logScreenView(event)

    fun handleEvent(event: ParameterSet) = logUserEvent(event)

    fun handle(event: ParameterSet) = logUserEvent(event)

    fun track(event: ParameterSet) = logUserEvent(event)

    fun trackEvent(event: ParameterSet) = logUserEvent(event)

    fun sendEvent(event: ParameterSet) = logUserEvent(event)

    fun sendLoginEvent(event: ParameterSet) = logUserEvent(event)
}
