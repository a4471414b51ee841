/*
 * Passes an authentication flag to the credit limit repository after logging it, and returns the
 * repository's Completable unchanged, so completion and errors come straight from the repository.
 */
package app.creditlimit

import app.creditlimit.repository.CreditLimitRepositoryLt
import app.logging.Logger
import io.reactivex.Completable

class AuthenticationStateInteractor(
        private val logger: Logger,
        private val creditLimitRepository: CreditLimitRepositoryLt
) {

    fun request(isAuthenticated: Boolean): Completable {
        logger.debug(TAG, "request(): params: $isAuthenticated")
        return creditLimitRepository.changeAuthenticationState(isAuthenticated)
    }

    companion object {
        private const val TAG = "AuthenticationStateInteractor"
    }
}
