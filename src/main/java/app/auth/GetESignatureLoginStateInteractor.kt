/*
 * Returns the e-signature login process state straight from the authentication repository. The
 * class and method are open, so subclasses can override the state source.
 */
package app.auth

import app.authentication.di.AuthenticationRepository
import app.logging.Logger
import auth.model.ProcessState
import io.reactivex.Single

open class GetESignatureLoginStateInteractor(
        private val logger: Logger,
        private val authenticationRepository: AuthenticationRepository
) {

    companion object {
        private const val TAG = "GetESignatureLoginStateInteractor"
    }

    open fun getESignatureLoginState(): Single<ProcessState> {
        logger.debug(TAG, "getSingle()")
        return authenticationRepository.getESignatureState()
    }
}
