/*
 * Fits the change-password call to the CompletableInteractor contract by logging and returning the
 * repository's Completable as is, leaving scheduling and error handling to the subscriber.
 */
package changepassword

import app.logging.Logger
import app.user2.UserRepository
import interactor.CompletableInteractor
import io.reactivex.Completable
import password.PutChangePasswordRequest

class PutChangePasswordInteractor(private val logger: Logger,
                                  private val userRepository: UserRepository) : CompletableInteractor<PutChangePasswordRequest> {
    override fun request(params: PutChangePasswordRequest): Completable {
        logger.debug(TAG, "request()")
        return userRepository.putChangePassword(params)
    }

    private companion object {
        const val TAG = "PutChangePasswordInteractor"
    }
}
