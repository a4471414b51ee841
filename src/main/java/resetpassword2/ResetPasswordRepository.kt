/*
 * Sends the two reset-password requests through their network services. Each call is logged, and
 * the shared API error transformer is applied to the returned Completable.
 */
package resetpassword2

import app.logging.Logger
import apierror.ApiErrorCompletableTransformer
import resetpassword.PutResetPasswordRequest
import resetpassword.ResetPasswordParams
import io.reactivex.Completable
import lv.bite.manabite.network.services.limitedapi.resetpassword.PostResetPasswordService
import lv.bite.manabite.network.services.limitedapi.resetpassword.PutResetPasswordService

class ResetPasswordRepository(
    private val logger: Logger,
    private val postResetPasswordService: PostResetPasswordService,
    private val putResetPasswordService: PutResetPasswordService
) {

    /**
     * The parameter is named as a request but typed ResetPasswordParams, and it is handed to the
     * service unchanged.
     */
    fun postResetPassword(postResetPasswordRequest: ResetPasswordParams): Completable {
        logger.debug(TAG, "postResetPassword()")
        return postResetPasswordService.postResetPasswordService(postResetPasswordRequest)
            .compose(ApiErrorCompletableTransformer.create())
    }

    fun putResetPassword(putResetPasswordRequest: PutResetPasswordRequest): Completable {
        logger.debug(TAG, "putResetPassword()")
        // The put service exposes its call under the name postResetPasswordService, and the
        // PutResetPasswordRequest is passed to that method.
        return putResetPasswordService.postResetPasswordService(putResetPasswordRequest)
            .compose(ApiErrorCompletableTransformer.create())
    }

    companion object {
        private const val TAG = "ResetPasswordRepository"
    }
}
