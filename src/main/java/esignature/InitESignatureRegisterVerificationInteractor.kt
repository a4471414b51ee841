/*
 * Starts an e-signature login for register verification. getSingle logs the request and passes its
 * MSISDN and personal code straight to the repository, whose Single emits the returned String
 * code.
 */
package esignature

import app.logging.Logger
import auth.model.InitESignatureData
import io.reactivex.Single
import interactor.SingleInteractor
import register.verification.RegisterVerificationRepository

class InitESignatureRegisterVerificationInteractor(
    private val logger: Logger,
    private val registerVerificationRepository: RegisterVerificationRepository
) : SingleInteractor<InitESignatureData, String> {

    override fun getSingle(params: InitESignatureData): Single<String> {
        logger.debug(TAG, "getSingle(), params=$params")
        return registerVerificationRepository
            .initESignatureLogin(params.msisdn, params.personalCode)
    }

    companion object {
        private const val TAG = "InitESignatureRegisterVerificationInteractor"
    }
}
