/*
 * Registers a user through a social network and hands back a BankVariant for the caller. The
 * repository registration runs first. Its variant then passes through a check that may verify the
 * user and replace the variant with PREAUTHORIZED. Only after the whole chain succeeds is an
 * analytics event built from that final variant and the network type.
 */
package app.auth.email

import analytics.AnalyticsEventHandler
import app.analytics.SocialRegistrationStep1Event
import app.authentication.di.AuthenticationRepository
import app.logging.Logger
import app.register.VerifyPreauthorizedInteractor
import app.register.di.RegisterRepository
import app.register.di.BankVariant
import app.types.Answer
import app.types.LoginProvider
import auth.model.SocialNetwork
import interactor.SingleInteractor
import io.reactivex.Single

class SocialRegisterInteractor(
        private val logger: Logger,
        private val analyticsEventHandler: AnalyticsEventHandler,
        private val authenticationRepository: AuthenticationRepository,
        private val verifyPreauthorizedInteractor: VerifyPreauthorizedInteractor,
        private val registerRepository: RegisterRepository
) : SingleInteractor<SocialRegisterData, BankVariant> {

    override fun getSingle(params: SocialRegisterData): Single<BankVariant> {
        logger.debug(TAG, "request(), params=$params")

        // doOnSuccess sees the variant after checkPreauthorized, so a preauthorized user is
        // reported to analytics as PREAUTHORIZED. An error from registration or verification skips
        // analytics and goes straight to the subscriber.
        return registerRepository.registerSocial(params)
                .flatMap { registeredUserType -> checkPreauthorized(registeredUserType) }
                .doOnSuccess { registeredUserType -> onRegisterResult(params, registeredUserType)}
    }

    // With a known authentication method the user is verified and reported as preauthorized
    private fun checkPreauthorized(registeredUserType: BankVariant): Single<BankVariant> {
        // This check runs inside flatMap, so lastAuthenticationMethod is read when the
        // registration result arrives, not when getSingle is called.
        return if (authenticationRepository.lastAuthenticationMethod == null) {
            Single.just(registeredUserType)
        } else {
            // The Completable from request() must complete before PREAUTHORIZED is emitted; if it
            // fails, its error replaces the registration result.
            verifyPreauthorizedInteractor.request().andThen(
                    Single.just(BankVariant.PREAUTHORIZED))
        }
    }

    private fun onRegisterResult(params: SocialRegisterData, registeredUserType: BankVariant) {
        sendAnalytics(registeredUserType, params.type)
    }

    private fun sendAnalytics(registeredUserType: BankVariant, socialNetwork: SocialNetwork) {
        logger.debug(TAG, "sendAnalytics(), registeredUserType=$registeredUserType, socialNetwork=$socialNetwork")
        // Both parameter values are derived from the final variant and from the network in the
        // original params, not from any repository state.
        val emailFound = getEmailFoundInTytanParameterValue(registeredUserType)
        val socialName = getSocialNameParameterValue(socialNetwork)
        val analyticsEvent = SocialRegistrationStep1Event(emailFound, socialName)
        analyticsEventHandler.handleEvent(analyticsEvent)
    }

    private fun getEmailFoundInTytanParameterValue(registeredUserType: BankVariant): Answer {
        logger.debug(TAG, "getEmailFoundInTytanParameterValue(), registeredUserType=$registeredUserType")
        // Only BITE counts as an email found; for example a PREAUTHORIZED result from
        // checkPreauthorized yields Answer.NO.
        return when (registeredUserType) {
            BankVariant.BITE -> Answer.YES
            else -> Answer.NO
        }
    }

    private fun getSocialNameParameterValue(socialNetwork: SocialNetwork): LoginProvider {
        logger.debug(TAG, "getSocialNameParameterValue(), socialNetwork=$socialNetwork")
        // Any network other than FACEBOOK is reported as GOOGLE.
        return when (socialNetwork) {
            SocialNetwork.FACEBOOK -> LoginProvider.FACEBOOK
            else -> LoginProvider.GOOGLE
        }
    }

    companion object {
        private const val TAG = "SocialRegisterInteractor"
    }
}
