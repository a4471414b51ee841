/*
 * Builds a Completable that loads the stored registration payload and sends its payload field to
 * e-signature verification. It records analytics only after that verification completes. The chain
 * runs getPayload, then flatMapCompletable into verifyESignature, then doOnComplete into
 * sendAnalytics. Nothing runs until a caller subscribes. An error from loading the payload or from
 * verification reaches the subscriber without any analytics being sent.
 */
package esignature.login

import analytics.AnalyticsEventHandler
import analytics.AnalyticsUserPropertiesManager
import app.analytics.EmailRegistrationStep2Event
import app.analytics.SocialRegistrationStep2Event
import app.logging.Logger
import app.register.di.RegisterPayload
import app.register.di.RegisterRepository
import auth.model.SocialNetwork
import interactor.Interactor
import io.reactivex.Completable
import register.verification.RegisterVerificationRepository

class VerifyZenraVanInteractor(
    private val logger: Logger,
    private val analyticsEventHandler: AnalyticsEventHandler,
    private val analyticsUserPropertiesManager: AnalyticsUserPropertiesManager,
    private val registerRepository: RegisterRepository,
    private val registerVerificationRepository: RegisterVerificationRepository
) : Interactor {

    companion object {
        private const val TAG = "VerifyZenraVanInteractor"
    }

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        return registerRepository
            .getPayload()
            .flatMapCompletable { verifyAndRegister(it) }
    }

    /**
     * doOnComplete fires only on successful completion. An exception thrown inside sendAnalytics
     * is delivered to the subscriber as an error.
     */
    private fun verifyAndRegister(registerPayload: RegisterPayload): Completable =
        registerVerificationRepository
            .verifyESignature(registerPayload.payload)
            .doOnComplete { sendAnalytics(registerPayload) }

    private fun sendAnalytics(registerPayload: RegisterPayload) {
        logger.debug(TAG, "sendAnalytics(), registerPayload=$registerPayload")

        // SocialNetwork.NONE selects the email step-2 event. Any other network selects the social
        // step-2 event, and both carry the same verification type constant.
        val onboardingEvent = if (registerPayload.socialNetwork == SocialNetwork.NONE)
            EmailRegistrationStep2Event(
                EmailRegistrationStep2Event.VerificationType.BITE_ACCOUNT)
        else
            SocialRegistrationStep2Event(
                SocialRegistrationStep2Event.SocialVerificationType.BITE_ACCOUNT)

        analyticsEventHandler.handleEvent(onboardingEvent)
        // The network value is passed as it is, including NONE for email registrations.
        analyticsUserPropertiesManager.setRegistrationTypeProperty(
            registerPayload.socialNetwork
        )
    }
}
