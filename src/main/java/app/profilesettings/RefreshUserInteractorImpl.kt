/*
 * Implements the user refresh by delegating to the repository's fetchUser and logging each
 * request. The Completable is returned as is, so the caller chooses when to subscribe and which
 * threads to use.
 */
package app.profilesettings

import app.logging.Logger
import app.refresh.RefreshUserInteractor
import app.user2.UserRepository
import io.reactivex.Completable

class RefreshUserInteractorImpl(
        private val logger: Logger,
        private val userRepository: UserRepository) : RefreshUserInteractor {

    companion object {
        private const val TAG = "RefreshUserInteractor"
    }

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        return userRepository.fetchUser()
    }
}
