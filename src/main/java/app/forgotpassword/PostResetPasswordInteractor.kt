/*
 * A thin adapter that lets the view model depend on CompletableInteractor while the work is done
 * by ResetPasswordRepository; the only thing it adds is a debug log.
 */
package app.forgotpassword

import interactor.CompletableInteractor
import app.logging.Logger
import io.reactivex.Completable
import resetpassword2.ResetPasswordRepository
import resetpassword.ResetPasswordParams

/**
 * Reset password process.
 * Posts the reset password request through the repository.
 */
class PostResetPasswordInteractor(
        private val logger: Logger,
        private val resetPasswordRepository: ResetPasswordRepository
) : CompletableInteractor<ResetPasswordParams> {

    /**
     * No subscription happens here; the caller chooses the schedulers and subscribes.
     */
    override fun request(params: ResetPasswordParams): Completable {
        logger.debug("PostResetPasswordInteractor", "getStream()")
        return resetPasswordRepository
                .postResetPassword(params)
    }

    companion object InteractorCompanion
}
