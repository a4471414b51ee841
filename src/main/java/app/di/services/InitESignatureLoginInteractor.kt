package app.di.services

import app.authentication.di.AuthenticationRepository
import interactor.SingleInteractor
import app.logging.Logger
import auth.model.InitESignatureData as InitESignatureLoginData
import io.reactivex.Single

/**
 * Passes the login data straight to the repository. The emitted String is what the view model
 * shows in a snackbar.
 */
class InitESignatureInteractor(
    private val logger: Logger,
    private val authenticationRepository: AuthenticationRepository
) : SingleInteractor<InitESignatureLoginData, String> {

    override fun getSingle(params: InitESignatureLoginData): Single<String> {
        logger.debug(TAG, "getSingle(), params=$params")
        return authenticationRepository.initESignatureLogin(params)
    }

    companion object {
        private const val TAG = "InitESignatureLoginInteractor"
    }
}
