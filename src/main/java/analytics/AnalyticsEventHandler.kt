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
