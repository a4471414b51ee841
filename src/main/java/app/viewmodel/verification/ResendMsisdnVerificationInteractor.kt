/*
 * Thin interactor that logs and returns the repository's resend Completable unchanged, leaving
 * threading, disposal and error mapping to the view model that subscribes to it.
 */
package app.viewmodel.verification

import interactor.Interactor
import app.logging.Logger
import io.reactivex.Completable
import register.verification.RegisterVerificationRepository

/**
 * Requests a new MSISDN verification code for the USER.
 */
class ResendMsisdnVerificationInteractor(private val logger: Logger,
                                         private val registerVerificationRepository: RegisterVerificationRepository)
    : Interactor {

    companion object {
        private const val TAG = "ResendMsisdnVerificationInteractor"
    }

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        // Repository errors pass through untouched and reach onResendError as they are.
        return registerVerificationRepository.resendMsisdnVerification()
    }
}
