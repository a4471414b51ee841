/*
 * Verifies a zenraVan and passphrase during registration. It loads the registration payload, sends
 * both credentials with it to the verification repository, and records analytics only after that
 * call completes. The analytics step picks an email or social registration event from the
 * payload's social network and stores that network as a user property.
 */
package register.zenravan

import app.analytics.EmailRegistrationStep2Event
import app.analytics.ParameterSet
import app.analytics.SocialRegistrationStep2Event
import app.logging.Logger
import app.register.di.RegisterPayload
import app.register.di.RegisterRepository
import auth.model.SocialNetwork
import interactor.CompletableInteractor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import analytics.AnalyticsEventHandler
import analytics.AnalyticsUserPropertiesManager
import register.verification.RegisterVerificationRepository

class VerifyZenraVanInteractor(
    private val logger: Logger,
    private val analyticsEventHandler: AnalyticsEventHandler,
    private val analyticsUserPropertiesManager: AnalyticsUserPropertiesManager,
    private val registerRepository: RegisterRepository,
    private val registerVerificationRepository: RegisterVerificationRepository

) : CompletableInteractor<ZenraVanVerificationData> {

    override fun request(params: ZenraVanVerificationData): Completable {
        logger.debug(TAG, "request(), zenraVan=${params.zenraVan}")
        // The registration payload is fetched first and sent with the credentials. Only the zenraVan
        // is logged, never the passphrase.
        return registerRepository.getPayload()
            .flatMapCompletable { registerPayload -> verifyZenraVanRequest(params, registerPayload) }
    }

    private fun verifyZenraVanRequest(
        verifyData: ZenraVanVerificationData,
        registerPayload: RegisterPayload
    ): CompletableSource {
        // doOnComplete ties analytics to success: a failed verification skips sendAnalytics. An
        // exception thrown inside sendAnalytics reaches the subscriber as an error even though
        // verification succeeded.
        return registerVerificationRepository.verifyZenraVan(
            verifyData.zenraVan,
            verifyData.passphrase,
            registerPayload.payload
        )
            .doOnComplete { sendAnalytics(registerPayload) }
    }

    private fun sendAnalytics(registerPayload: RegisterPayload) {
        logger.debug(TAG, "sendAnalytics(), registerPayload=$registerPayload")
        val registrationEvent: ParameterSet
        // Example: socialNetwork NONE produces EmailRegistrationStep2Event, and any other network
        // produces SocialRegistrationStep2Event. Both use the BITE_ACCOUNT verification type.
        if (registerPayload.socialNetwork == SocialNetwork.NONE) {
            registrationEvent =
                EmailRegistrationStep2Event(EmailRegistrationStep2Event.VerificationType.BITE_ACCOUNT)
        } else {
            registrationEvent =
                SocialRegistrationStep2Event(SocialRegistrationStep2Event.SocialVerificationType.BITE_ACCOUNT)
        }
        analyticsEventHandler.handleEvent(registrationEvent)
        // Set after the event is handled, with the same network value that chose the event type.
        analyticsUserPropertiesManager.setRegistrationTypeProperty(registerPayload.socialNetwork)
    }

    companion object {
        private const val TAG = "VerifyZenraVanInteractor"
    }
}
