/*
 * Passes a password reset request straight to the repository and returns its Completable without
 * choosing threads, so the caller, here the view model, sets the schedulers and subscribes.
 */
package resetpassword

import app.logging.Logger
import resetpassword.PutResetPasswordRequest
import io.reactivex.Completable
import interactor.CompletableInteractor
import resetpassword2.ResetPasswordRepository

class PutResetPasswordInteractor(
    private val logger: Logger,
    private val resetPasswordRepository: ResetPasswordRepository
): CompletableInteractor<PutResetPasswordRequest> {

    override fun request(params: PutResetPasswordRequest): Completable {
        logger.debug(TAG, "getStream()")
        return resetPasswordRepository
            .putResetPassword(params)
    }

    companion object {
        private const val TAG = "PutResetPasswordInteractor"
    }
}
