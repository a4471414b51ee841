/*
 * Cancels the current Smart-ID session through SmartIdApi, then fetches the user from
 * UserRepository. The fetch only runs after the cancel completes, and an error from either step
 * ends the Completable.
 */
package app.smartid.authorize

import interactor.Interactor
import app.logging.Logger
import app.user2.UserRepository
import smartid3.SmartIdApi
import io.reactivex.Completable

class AuthorizeSmartIdInteractor(
    private val logger: Logger,
    private val smartIdAuthorizeRepository: SmartIdApi,
    private val userRepository: UserRepository
) : Interactor {

    companion object {
        private const val TAG = "AuthorizeSmartIdInteractor"
    }

    override fun request(): Completable {
        logger.debug(TAG, "request()")
        // fetchUser() is called while the chain is built, but its Completable is subscribed only
        // after cancelSession completes.
        return smartIdAuthorizeRepository.cancelSession()
            .andThen(userRepository.fetchUser())
    }
}
