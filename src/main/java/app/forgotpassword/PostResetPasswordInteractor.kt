package app.forgotpassword

import app.interactor.Interactor
import app.logging.Logger
import io.reactivex.Completable
import resetpassword2.ResetPasswordRepository
import resetpassword2.params.ResetPasswordParams

/**
 * Reset password process.
 * Posts the reset password request through the repository.
 */
class PostResetPasswordInteractor(
        private val logger: Logger,
        private val resetPasswordRepository: ResetPasswordRepository
) : Interactor<ResetPasswordParams> {

    /**
     * Logs when the stream is built, not when it is subscribed. The caller picks the threads.
     */
    override fun getStream(params: ResetPasswordParams): Completable {
        logger.debug("PostResetPasswordInteractor", "getStream()")
        return resetPasswordRepository
                .postResetPassword(params)
    }

    companion object InteractorCompanion
}
