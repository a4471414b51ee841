/*
 * Completes a preauthorized registration. It reads the stored registration payload and takes its
 * payload string. It sends that string to the verification call that matches the last
 * authentication method, together with the stored error code and message. Those three stored
 * values are cleared only after the verification completes; an error leaves them in place.
 */
package app.register

import app.authentication.di.AuthenticationMethod
import app.authentication.di.AuthenticationRepository
import interactor.Interactor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import app.logging.Logger
import app.register.di.RegisterPayload
import app.register.di.RegisterRepository
import register.verification.RegisterVerificationRepository

class VerifyPreauthorizedInteractor(
    private val logger: Logger,
    private val authenticationRepository: AuthenticationRepository,
    private val registerRepository: RegisterRepository,
    private val registerVerificationRepository: RegisterVerificationRepository
) : Interactor {

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        return registerRepository.getPayload()
            .map { getPayload(it) }
            .flatMapCompletable { requestVerification(it) }
            .doOnComplete { clearPreauthorizationData() }
    }

    private fun getPayload(registerPayload: RegisterPayload): String =
        registerPayload.payload

    // Verifies with the method used for the last authentication; nothing to do without one.
    private fun requestVerification(payload: String): CompletableSource {
        // Code and message are read once before the switch and passed unchanged to whichever
        // verification runs.
        val errorCode = authenticationRepository.errorCode
        val message = authenticationRepository.errorMessage
        return when (authenticationRepository.lastAuthenticationMethod) {
            AuthenticationMethod.BANKLINK -> registerVerificationRepository.verifyPreauthorizedBanklink(errorCode, message, payload)
            AuthenticationMethod.SMARTID -> registerVerificationRepository.verifyPreauthorizedSmartId(errorCode, message, payload)
            AuthenticationMethod.ESIGNATURE -> registerVerificationRepository.verifyPreauthorizedESignature(errorCode, message, payload)
            else -> Completable.complete()
        }
    }

    /**
     * Runs from doOnComplete, so only on success. Afterwards lastAuthenticationMethod is null, so
     * a repeated request takes the else branch and completes without verifying.
     */
    private fun clearPreauthorizationData() {
        authenticationRepository.errorCode = ""
        authenticationRepository.errorMessage = ""
        authenticationRepository.lastAuthenticationMethod = null
    }

    companion object {

        private const val TAG = "VerifyPreauthorizedInteractor"

    }

}
