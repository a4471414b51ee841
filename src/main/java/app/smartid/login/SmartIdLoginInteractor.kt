/*
 * Logs in with SmartID through the authentication repository, then runs afterLoginInteractor's
 * request. An error from loginSmartId fails the returned Completable, and the after-login step is
 * not subscribed.
 */
package app.smartid.login

import app.authentication.di.AuthenticationRepository
import app.logging.Logger
import app.onboarding.notifications.FetchUserAndEnableNotifications
import io.reactivex.Completable
import interactor.Interactor

/**
 * Account login interactor for SmartID
 * Manages user data fetching after successful SmartID login
 */

class SmartIdLoginInteractor(
    private val logger: Logger,
    private val authenticationRepository: AuthenticationRepository,
    private val afterLoginInteractor: FetchUserAndEnableNotifications
) : Interactor {

    override fun request(): Completable {
        logger.info(TAG, "request()")
        // afterLoginInteractor.request() is called while the chain is built, but andThen
        // subscribes to it only after loginSmartId completes.
        return authenticationRepository.loginSmartId().andThen(
            afterLoginInteractor.request()
        )
    }

    companion object {
        private const val TAG = "SmartIdLoginInteractor"
    }
}
