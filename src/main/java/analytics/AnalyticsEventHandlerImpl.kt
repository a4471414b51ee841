/*
 * Sends screen views and user events to Firebase Analytics. Screen views are skipped when the same
 * screen object as the last logged one arrives again, so only a change of screen produces an
 * event.
 */
package analytics

import android.content.Context
import android.os.Bundle
import app.analytics.ParameterSet
import app.logging.Logger
import com.google.firebase.analytics.FirebaseAnalytics

internal class AnalyticsEventHandlerImpl(
    context: Context,
    private val logger: Logger
) : AnalyticsEventHandler {

    private var currentScreen: AnalyticsEvent? = null
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    private fun isNewScreen(screen: AnalyticsEvent): Boolean {
        // This compares references, not equality. An equal but distinct AnalyticsEvent instance
        // counts as a new screen and is logged again.
        return screen !== currentScreen
    }

    override fun logScreenView(screen: AnalyticsEvent) {
        logger.debug(TAG, "logScreenViewEvent(), screen=${screen}")
        if(isNewScreen(screen)) {
            logScreenViewToGoogleAnalytics(screen)
            // The screen is recorded only after it has been logged, so the next call compares
            // against it.
            currentScreen = screen
        }
    }

    override fun logUserEvent(userEvent: ParameterSet) {
        logger.debug(TAG, "logUserEvent(), userEvent=${userEvent}")
        val bundle = Bundle()
        // Only String and Float values are copied into the bundle. Properties of any other type
        // are silently dropped from the Firebase event.
        userEvent.properties.forEach { entry ->
            val value = entry.value
            if(value is String) {
                bundle.putString(entry.key, value)
            } else if(value is Float) {
                bundle.putFloat(entry.key, value as Float)
            }
        }
        firebaseAnalytics.logEvent(userEvent.label, bundle)
    }

    private fun logScreenViewToGoogleAnalytics(screen: AnalyticsEvent) {
        logger.debug(TAG, "logScreenViewEventGoogleAnalytics(), screen=${screen}")
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen.screenName)
        firebaseAnalytics.logEvent("bite_screen_view", bundle)
    }

    companion object {
        private const val TAG = "AnalyticsEventHandlerImpl"
    }

}
