/*
 * Starts e-signature login with the given phone number and personal code data by delegating to the
 * authentication repository. It returns the repository's Single of String, which the view model
 * passes on as the confirmation code.
 */
package app.auth

import app.authentication.di.AuthenticationRepository
import app.logging.Logger
import auth.model.InitESignatureData
import io.reactivex.Single
import interactor.SingleInteractor

class InitESignatureAuthorizeInteractor(
        private val logger: Logger,
        private val authenticationRepository: AuthenticationRepository
) : SingleInteractor<InitESignatureData, String> {

    companion object {
        private const val TAG = "InitESignatureAuthorizeInteractor"
    }

    override fun getSingle(params: InitESignatureData): Single<String> {
        logger.debug(TAG, "getSingle(), params=$params")
        return authenticationRepository.initESignatureLogin(params)
    }
}
