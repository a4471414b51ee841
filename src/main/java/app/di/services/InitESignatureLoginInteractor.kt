/*
 * Exposes AuthenticationRepository.initESignatureLogin as a SingleInteractor, turning
 * InitESignatureData into a Single of the string that the view model shows as a code.
 */
package app.di.services

import app.authentication.di.AuthenticationRepository
import interactor.SingleInteractor
import app.logging.Logger
import auth.model.InitESignatureData
import io.reactivex.Single

class InitESignatureLoginInteractor(
    private val logger: Logger,
    private val authenticationRepository: AuthenticationRepository
) : SingleInteractor<InitESignatureData, String> {

    override fun getSingle(params: InitESignatureData): Single<String> {
        logger.debug(TAG, "getSingle(), params=$params")
        return authenticationRepository.initESignatureLogin(params)
    }

    companion object {
        private const val TAG = "InitESignatureLoginInteractor"
    }
}
