/*
 * Checks the entered code with the verification repository and, only after that completes, reads
 * the stored registration payload. From that payload it sends the step-2 analytics event and sets
 * the registration type property. The returned Completable fails if verification fails, if the
 * payload read fails or if the analytics code throws, and the view model handles any of these as a
 * verify error. It emits no value, so callers learn only of completion or failure.
 */
package app.viewmodel.verification

import analytics.AnalyticsEventHandler
import analytics.AnalyticsUserPropertiesManager
import app.analytics.EmailRegistrationStep2Event
import app.analytics.ParameterSet
import app.analytics.SocialRegistrationStep2Event
import interactor.CompletableInteractor
import app.logging.Logger
import app.register.di.RegisterPayload
import app.register.di.RegisterRepository
import auth.model.SocialNetwork
import io.reactivex.Completable
import register.verification.RegisterVerificationRepository

/**
 * Verifies the code entered by USER and reports the registration step to analytics.
 */
class VerifyCodeInteractor(private val logger: Logger,
                           private val analyticsEventHandler: AnalyticsEventHandler,
                           private val analyticsUserPropertiesManager: AnalyticsUserPropertiesManager,
                           private val registerRepository: RegisterRepository,
                           private val registerVerificationRepository: RegisterVerificationRepository)
    : CompletableInteractor<String> {

    companion object {
        private const val TAG = "VerifyCodeInteractor"
    }

    /**
     * Verifies the code, then reads the register payload to send analytics.
     */
    override fun request(params: String): Completable {
        logger.debug(TAG, "request(), params=$params")
        // getPayload() is called while the chain is built, but andThen subscribes to its result
        // only after verifyCode completes. doOnSuccess runs sendAnalytics before completion, and
        // ignoreElement drops the payload so the result stays a Completable.
        return registerVerificationRepository.verifyCode(params)
                .andThen(registerRepository.getPayload().doOnSuccess { sendAnalytics(it) }.ignoreElement())
    }

    private fun sendAnalytics(registerPayload: RegisterPayload) {
        logger.debug(TAG, "sendAnalytics(), registerPayload=$registerPayload")
        // SocialNetwork.NONE is reported as an email registration and any other value as a social
        // one; both variants use the MSISDN verification type.
        val event: ParameterSet =
                if (registerPayload.socialNetwork == SocialNetwork.NONE) {
                    EmailRegistrationStep2Event(EmailRegistrationStep2Event.VerificationType.MSISDN)
                } else {
                    SocialRegistrationStep2Event(SocialRegistrationStep2Event.SocialVerificationType.MSISDN)
                }
        analyticsEventHandler.handleEvent(event)
        // The property receives the raw socialNetwork value, NONE included.
        analyticsUserPropertiesManager.setRegistrationTypeProperty(registerPayload.socialNetwork)
    }
}
