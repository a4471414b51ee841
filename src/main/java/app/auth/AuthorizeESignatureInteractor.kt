/*
 * Authorizes the e-signature through the authentication repository, then fetches the user.
 * fetchUser() is called as soon as request() runs, but andThen subscribes to its Completable only
 * after authorization completes, so an authorization error skips the fetch.
 */
package app.auth

import app.authentication.di.AuthenticationRepository
import app.logging.Logger
import app.user2.UserRepository
import io.reactivex.Completable
import interactor.Interactor

class AuthorizeESignatureInteractor(
        private val logger: Logger,
        private val authenticationRepository: AuthenticationRepository,
        private val userRepository: UserRepository
) : Interactor {

    companion object {
        private const val TAG = "AuthorizeESignatureInteractor"
    }

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        return authenticationRepository.authorizeESignature()
                .andThen(userRepository.fetchUser())
    }
}
