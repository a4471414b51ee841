/*
 * Registers an email account through the register repository, reports an analytics event for the
 * returned bank variant, and then decides which variant the caller receives. getSingle chains
 * these steps: analytics runs on success, and the preauthorization check runs only when a last
 * authentication method is stored. In that case the result becomes PREAUTHORIZED. A failed
 * registration skips both analytics and the check.
 */
package app.auth.email

import analytics.AnalyticsEventHandler
import app.analytics.EmailRegistrationStep1Event
import app.authentication.di.AuthenticationRepository
import interactor.SingleInteractor
import app.logging.Logger
import app.register.VerifyPreauthorizedInteractor
import app.register.di.BankVariant
import app.register.di.RegisterRepository
import app.types.Answer
import io.reactivex.Single

class EmailLoginInteractor(
    private val logger: Logger,
    private val analyticsEventHandler: AnalyticsEventHandler,
    private val authenticationRepository: AuthenticationRepository,
    private val verifyPreauthorizedInteractor: VerifyPreauthorizedInteractor,
    private val registerRepository: RegisterRepository
) : SingleInteractor<EmailRegisterData, BankVariant> {


    override fun getSingle(params: EmailRegisterData): Single<BankVariant> {
        // copy builds a separate instance with the password masked, so the log never shows the
        // real password and params stays unchanged for the registration call.
        logger.debug(TAG, "request(), params=${params.copy(password = "***")}")
        // doOnSuccess runs before flatMap, so analytics always sees the variant from
        // registerEmail, even when the caller later receives PREAUTHORIZED.
        return registerRepository.registerEmail(params)
            .doOnSuccess { registeredUserType ->
                sendAnalytics(registeredUserType)
            }
            .flatMap { registeredUserType ->
                // a stored authentication method means the user is verified as preauthorized
                if (authenticationRepository.lastAuthenticationMethod != null) {
                    // lastAuthenticationMethod is read only after registration succeeds. If the
                    // verification Completable fails, the Single fails and PREAUTHORIZED is never
                    // emitted.
                    verifyPreauthorizedInteractor.request()
                        .andThen(Single.just(BankVariant.PREAUTHORIZED))
                } else {
                    // With no stored authentication method the variant from registerEmail is
                    // passed on unchanged.
                    Single.just(registeredUserType)
                }
            }
    }

    /**
     * BITE maps to YES, and any other variant maps to NO. For example, a registration returning
     * BITE sends an event built with YES.
     */
    private fun getEmailFoundInTytanParameterValue(registeredUserType: BankVariant): Answer {
        logger.debug(TAG, "${this::getEmailFoundInTytanParameterValue.name}(), registeredUserType=$registeredUserType")
        return if (registeredUserType == BankVariant.BITE) Answer.YES else Answer.NO
    }

    /**
     * Called once per successful registration, through doOnSuccess in getSingle.
     */
    private fun sendAnalytics(registeredUserType: BankVariant) {
        logger.debug(TAG, "${this::sendAnalytics.name}(), registeredUserType=$registeredUserType")
        sendUserEventAnalytics(registeredUserType)
    }

    /**
     * Builds exactly one EmailRegistrationStep1Event and passes it to the analytics handler.
     */
    private fun sendUserEventAnalytics(registeredUserType: BankVariant) {
        logger.debug(TAG, "${this::sendUserEventAnalytics.name}(), registeredUserType=$registeredUserType")
        val answer = getEmailFoundInTytanParameterValue(registeredUserType)
        val event = EmailRegistrationStep1Event(answer)
        analyticsEventHandler.handleEvent(event)
    }

    companion object {
        /**
         * Shared tag for every debug log in this class.
         */
        private const val TAG = "EmailLoginInteractor"
    }
}
