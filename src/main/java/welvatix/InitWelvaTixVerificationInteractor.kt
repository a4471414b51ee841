/*
 * Starts WelvaTix verification by passing the personal code and country from InitSmartIdData to
 * the repository after logging the parameters, and returns the repository's Single of a string
 * unchanged.
 */
package welvatix

import app.logging.Logger
import auth.model.InitSmartIdData
import interactor.SingleInteractor
import io.reactivex.Single
import register.verification.RegisterVerificationRepository

class InitWelvaTixVerificationInteractor(
    private val logger: Logger,
    private val registerVerificationRepository: RegisterVerificationRepository
) : SingleInteractor<InitSmartIdData, String> {

    companion object {
        private const val TAG = "InitWelvaTixVerificationInteractor"
    }

    override fun getSingle(params: InitSmartIdData): Single<String> {
        logger.info(TAG, "getSingle(), params=$params")
        return registerVerificationRepository.initWelvaTixVerification(params.personalCode, params.country)
    }
}
