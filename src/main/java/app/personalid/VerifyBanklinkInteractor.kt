/*
 * Runs the server side of banklink verification during registration. getSingle first loads the
 * stored register payload, then sends it with the banklink transaction and personal identifiers to
 * the verification repository. If the returned status is PERSONAL_ID_FOUND, the user is logged in
 * with the same identifiers and the user is fetched before the status is emitted; otherwise the
 * status is emitted right away. Registration analytics are sent only once that whole chain
 * succeeds.
 */
package app.personalid

import auth.model.SocialNetwork
import app.logging.Logger
import app.register.di.RegisterPayload
import app.register.di.RegisterRepository
import register.verification.RegisterVerificationRepository
import app.authentication.di.AuthenticationRepository
import app.authentication.di.BanklinkLoginRequest
import io.reactivex.Completable
import io.reactivex.Single
import interactor.SingleInteractor
import analytics.AnalyticsEventHandler
import analytics.AnalyticsUserPropertiesManager
import app.analytics.EmailRegistrationStep2Event
import app.analytics.SocialRegistrationStep2Event
import app.user2.UserRepository

class VerifyBanklinkInteractor(
    private val logger: Logger,
    private val analyticsUserPropertiesManager: AnalyticsUserPropertiesManager,
    private val analyticsEventHandler: AnalyticsEventHandler,
    private val registerRepository: RegisterRepository,
    private val authenticationRepository: AuthenticationRepository,
    private val userRepository: UserRepository,
    private val registerVerificationRepository: RegisterVerificationRepository
) : SingleInteractor<BanklinkVerificationData, PersonalIdStatus> {

    override fun getSingle(params: BanklinkVerificationData): Single<PersonalIdStatus> {
        logger.debug(TAG, "request(), params=$params")
        return registerRepository.getPayload()
            .flatMap { verifyAfterRegister(params, it) }

    }

    private fun verifyAfterRegister(
        params: BanklinkVerificationData,
        registerPayload: RegisterPayload
    ): Single<PersonalIdStatus> {
        // Arguments are passed as payload, personalIdSecondary, transaction, personalId, an order
        // unlike BanklinkVerificationData's own constructor order.
        return registerVerificationRepository.verifyBanklink(
            registerPayload.payload,
            params.personalIdSecondary,
            params.transaction,
            params.personalId
        )
            .flatMap { continueWithVerification(params, it) }
            .doOnSuccess { sendAnalyticsAfterRegister(registerPayload, it) }
    }

    private fun continueWithVerification(
        params: BanklinkVerificationData,
        it: PersonalIdStatus
    ): Single<PersonalIdStatus> {
        return loginBanklinkUser(it, params)
    }

    private fun sendAnalyticsAfterRegister(
        registerPayload: RegisterPayload,
        result: PersonalIdStatus
    ) {
        sendAnalytics(registerPayload)
    }

    private fun loginBanklinkUser(
        banklinkVerificationResult: PersonalIdStatus,
        banklinkVerificationData: BanklinkVerificationData
    ): Single<PersonalIdStatus> {
        logger.debug(
            TAG,
            "loginBanklinkUserIfPersonalIdFound(), banklinkVerificationResult=$banklinkVerificationResult" +
                    ", banklinkVerificationData=$banklinkVerificationData"
        )

        // Example: PERSONAL_ID_FOUND logs in, then fetches the user, then emits PERSONAL_ID_FOUND;
        // any other status completes at once and is emitted unchanged. A failed login or fetch
        // fails the Single instead.
        val completable = if (banklinkVerificationResult == PersonalIdStatus.PERSONAL_ID_FOUND) {
            authenticationRepository.loginBanklinkUser(
                BanklinkLoginRequest(
                    personalId = banklinkVerificationData.personalId,
                    personalIdSecondary = banklinkVerificationData.personalIdSecondary,
                    transaction = banklinkVerificationData.transaction
                )
            )
                .andThen(userRepository.fetchUser())
        } else {
            Completable.complete()
        }

        return completable
            .andThen(Single.just(banklinkVerificationResult))
    }

    private fun sendAnalytics(registerPayload: RegisterPayload) {
        logger.debug(TAG, "sendAnalytics(), registerPayload=$registerPayload")
        // A payload with SocialNetwork.NONE counts as email registration, and any other network as
        // social registration; both events record banklink as the verification type.
        val eventParametersSet = if (registerPayload.socialNetwork == SocialNetwork.NONE) {
            EmailRegistrationStep2Event(
                EmailRegistrationStep2Event.VerificationType.BANKLINK
            )
        } else {
            SocialRegistrationStep2Event(
                SocialRegistrationStep2Event.SocialVerificationType.BANKLINK
            )
        }

        analyticsEventHandler.handleEvent(eventParametersSet)
        analyticsUserPropertiesManager.setRegistrationTypeProperty(
            registerPayload.socialNetwork
        )
    }

    companion object {
        private const val TAG = "VerifyBanklinkInteractor"
    }
}
