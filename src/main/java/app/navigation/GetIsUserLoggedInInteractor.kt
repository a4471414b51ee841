package app.navigation

import app.authentication.di.AuthenticationRepository
import interactor.StreamInteractor
import app.logging.Logger
import app.user2.UserRepository
import io.reactivex.Observable

/**
 *
 * If both of the following would return non-error responses, then we still need
 * to check if the user data is actually there. If it was there, user was definitely logged in.
 *
 */
class GetIsUserLoggedInInteractor(
    private val logger: Logger,
    private val authenticationRepository: AuthenticationRepository,
    private val userRepository: UserRepository
) : StreamInteractor<Boolean> {

    /**
     * Each new token result replaces any user lookup still running. In the first fold branch, true
     * is emitted only after the user repository yields a user, and an empty user stream makes
     * firstOrError fail the whole stream. The second branch emits false.
     */
    override fun getStream(): Observable<Boolean> {
        logger.debug(TAG, "getSingle()")
        return authenticationRepository.observeAuthenticationTokens()
            .switchMap { result ->
                result.fold({
                    userRepository.getUser()
                        .firstOrError()
                        .toObservable()
                        .flatMap { Observable.just(true) }
                }, {
                    Observable.just(false)
                })
            }
    }

    companion object {
        private const val TAG = "GetIsUserLoggedInInteractor"
    }
}
