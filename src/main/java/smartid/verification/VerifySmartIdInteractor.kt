/*
 * Verifies a Smart-ID registration. It reads the stored register payload, passes the payload's
 * inner payload to the verification repository, and only after that call completes sends a
 * registration step 2 analytics event and sets the registration type user property. A failure in
 * either repository skips the analytics and reaches the caller as an error.
 */
package smartid.verification

import analytics.AnalyticsEventHandler
import analytics.AnalyticsUserPropertiesManager
import app.logging.Logger
import app.analytics.EmailRegistrationStep2Event
import app.analytics.ParameterSet
import app.analytics.SocialRegistrationStep2Event
import app.register.di.RegisterPayload
import app.register.di.RegisterRepository
import auth.model.SocialNetwork
import interactor.Interactor
import io.reactivex.Completable
import register.verification.RegisterVerificationRepository

class VerifySmartIdInteractor(
        private val logger: Logger,
        private val analyticsEventHandler: AnalyticsEventHandler,
        private val analyticsUserPropertiesManager: AnalyticsUserPropertiesManager,
        private val registerRepository: RegisterRepository,
        private val registerVerificationRepository: RegisterVerificationRepository
) : Interactor {

    private fun sendAnalytics(registerPayload: RegisterPayload) {
        logger.debug(TAG, "sendAnalytics(), registerPayload=$registerPayload")

        val event: ParameterSet
        // NONE selects the email registration event and any other value selects the social one;
        // either way the verification type is BITE_ACCOUNT.
        if (registerPayload.socialNetwork === SocialNetwork.NONE) {
            val verificationType = EmailRegistrationStep2Event.VerificationType.BITE_ACCOUNT
            event = EmailRegistrationStep2Event(verificationType)
        } else {
            val verificationType = SocialRegistrationStep2Event.SocialVerificationType.BITE_ACCOUNT
            event = SocialRegistrationStep2Event(verificationType)
        }

        analyticsEventHandler.handleEvent(event)
        // The user property receives the raw socialNetwork value, NONE included.
        analyticsUserPropertiesManager.setRegistrationTypeProperty(registerPayload.socialNetwork)
    }

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        return registerRepository.getPayload().flatMapCompletable { registerPayload ->
            registerVerificationRepository.verifySmartId(registerPayload.payload)
                    .doOnComplete { sendAnalytics(registerPayload) }
        }
    }

    companion object {
        private const val TAG = "VerifySmartIdInteractor"
    }
}
