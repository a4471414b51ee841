/*
 * Exposes the user stream from UserRepository unchanged and logs each getStream call. Its
 * emissions, errors and completion are those of the repository's Observable.
 */
package app.interactors

import app.logging.Logger
import app.user2.User
import app.user2.UserRepository
import io.reactivex.Observable
import interactor.StreamInteractor

class GetUserInteractor(private val logger: Logger,
                        private val userRepository: UserRepository): StreamInteractor<User>{

    companion object{
        private const val LOG_TAG: String = "GetUserInteractor"
    }

    override fun getStream(): Observable<User>{
        logger.debug(LOG_TAG, "getStream()")

        return userRepository.getUser()
    }
}
