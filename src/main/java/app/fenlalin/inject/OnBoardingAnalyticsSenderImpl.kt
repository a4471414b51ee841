/*
 * Reports two onboarding analytics events. One carries the notification permission state; the
 * other carries the chosen extra security: fingerprint, PIN or none. Each value is read from the
 * first item of an interactor stream via firstOrError, so an empty stream becomes an error.
 * sendAnalytics subscribes to both sends together and completes once both have completed.
 */
package app.fenlalin.inject

import app.analytics.OnboardingAdditionalSecurityEvent
import app.analytics.OnboardingAdditionalSecurityEvent.OnboardingSecurityValue
import app.analytics.OnboardingNotificationsEvent
import app.fingerprint.GetIsFingerprintEnabledInteractor
import app.logging.Logger
import app.pin.GetIsPinSetInteractor
import app.types.AccessDecision
import analytics.AnalyticsEventHandler
import io.reactivex.Completable
import io.reactivex.Single
import notifications.GetIsNotificationsEnabledInteractor

class OnBoardingAnalyticsSenderImpl(
	private val logger: Logger,
	private val analyticsEventHandler: AnalyticsEventHandler,
	private val getIsNotificationsEnabledInteractor: GetIsNotificationsEnabledInteractor,
	private val getIsFingerprintEnabledInteractor: GetIsFingerprintEnabledInteractor,
	private val getIsPinSetInteractor: GetIsPinSetInteractor
) : OnBoardingAnalyticsSender {

    private fun getNotificationStatusParameterValue(): Single<AccessDecision> {
		logger.debug(LOG_TAG, "getNotificationStatusParameterValue()")

		return getIsNotificationsEnabledInteractor
			.getStream()
			.firstOrError()
			.map { isEnabled ->
				if (isEnabled) AccessDecision.ALLOW else AccessDecision.DENY
			}
	}

    private fun getAdditionalSecurityParameterValue(): Single<OnboardingSecurityValue> {
		logger.debug(LOG_TAG, "getNotificationStatusParameterValue()")

		// Read synchronously when the Single is built, not when it is subscribed.
		val isFPEnabled = getIsFingerprintEnabledInteractor.isFingerprintEnabled()

		return getIsPinSetInteractor
			.getStream()
			.firstOrError()
			.map { isPinSet ->
				when {
					// Fingerprint takes priority over PIN: with both set, the value is
					// ENABLE_TOUCH_ID.
					isFPEnabled -> OnboardingSecurityValue.ENABLE_TOUCH_ID
					isPinSet -> OnboardingSecurityValue.ENABLE_PIN
					else -> OnboardingSecurityValue.DENY_ADDITIONAL_SECURITY
				}
			}
	}

    private fun sendAdditionalSecurityAnalytics(): Completable {
		logger.debug(LOG_TAG, "sendAdditionalSecurityAnalytics()")

		return getAdditionalSecurityParameterValue()
			.flatMapCompletable { value ->
				analyticsEventHandler.handleEvent(OnboardingAdditionalSecurityEvent(value))

				// The event is handed off synchronously, so the Completable finishes immediately
				// after handleEvent returns.
				Completable.complete()
			}
	}

    private fun sendNotificationsAnalytics(): Completable {
		logger.debug(LOG_TAG, "sendNotificationsAnalytics()")

		return getNotificationStatusParameterValue()
			.doOnSuccess { notificationStatus ->
				analyticsEventHandler.handleEvent(OnboardingNotificationsEvent(notificationStatus))
			}
			.ignoreElement()
	}

	/**
	 * mergeArray completes only after both sends complete and fails as soon as either one fails.
	 * OnBoardingViewModel chains its GDPR check after this.
	 */
	override fun sendAnalytics(): Completable {
		logger.debug(LOG_TAG, "sendAnalytics()")

		return Completable
			.mergeArray(
				sendNotificationsAnalytics(),
				sendAdditionalSecurityAnalytics()
			)
	}

	companion object {
		const val LOG_TAG = "OnBoardingAnalyticsSenderImpl"
	}
}
