package analytics

import app.analytics.ParameterSet

/**
 * Sends the app's analytics: screen views (one [AnalyticsEvent] a screen) and user events.
 */
interface AnalyticsEventHandler {

    fun logScreenView(screen: AnalyticsEvent)

    fun logUserEvent(userEvent: ParameterSet)

    // The callers use several verbs for the same two jobs; each ends in one of the two above.

    fun handleEvent(event: AnalyticsEvent) = logScreenView(event)

    fun send(event: AnalyticsEvent) = logScreenView(event)

    fun handleEvent(event: ParameterSet) = logUserEvent(event)

    fun handle(event: ParameterSet) = logUserEvent(event)

    fun track(event: ParameterSet) = logUserEvent(event)

    fun trackEvent(event: ParameterSet) = logUserEvent(event)

    fun sendEvent(event: ParameterSet) = logUserEvent(event)

    fun sendLoginEvent(event: ParameterSet) = logUserEvent(event)
}
package analytics

import app.analytics.LoginEvent
import app.analytics.ParameterSet

/**
 * Sends screen views ([AnalyticsEvent]) and user events ([ParameterSet]). The callers' names
 * handle / handleEvent / track / trackEvent / send / sendEvent all mean the same.
 */
interface AnalyticsEventHandler {

    fun logScreenView(screen: AnalyticsEvent)

    fun logUserEvent(userEvent: ParameterSet)

    fun handleEvent(event: AnalyticsEvent) = logScreenView(event)

    fun handleEvent(event: ParameterSet) = logUserEvent(event)

    fun handle(event: AnalyticsEvent) = handleEvent(event)

    fun handle(event: ParameterSet) = handleEvent(event)

    fun track(event: AnalyticsEvent) = handleEvent(event)

    fun track(event: ParameterSet) = handleEvent(event)

    fun trackEvent(event: AnalyticsEvent) = handleEvent(event)

    fun trackEvent(event: ParameterSet) = handleEvent(event)

    fun send(event: AnalyticsEvent) = handleEvent(event)

    fun send(event: ParameterSet) = handleEvent(event)

    fun sendEvent(event: AnalyticsEvent) = handleEvent(event)

    fun sendEvent(event: ParameterSet) = handleEvent(event)

    fun sendLoginEvent(event: LoginEvent) = handleEvent(event)
}
