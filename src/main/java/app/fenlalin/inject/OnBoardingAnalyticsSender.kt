package app.fenlalin.inject

import io.reactivex.Completable

/**
 * Sends the analytics events of the finished onboarding (notification and security choices).
 */
interface OnBoardingAnalyticsSender {
    fun sendAnalytics(): Completable
}
