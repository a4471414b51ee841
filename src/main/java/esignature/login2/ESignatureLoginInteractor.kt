/*
 * Logs in with e-signature and then runs the after-login step, both as one Completable.
 */
package esignature.login2

import app.authentication.di.AuthenticationRepository
import app.logging.Logger
import app.onboarding.notifications.FetchUserAndEnableNotifications
import io.reactivex.Completable
import interactor.Interactor

class ESignatureLoginInteractor(
    private val logger: Logger,
    private val authenticationRepository: AuthenticationRepository,
    private val afterLoginInteractor: FetchUserAndEnableNotifications
) : Interactor {

    override fun request(): Completable {
        logger.info(TAG, "request()")

        // andThen subscribes to the after-login Completable only once login completes, so a login
        // error skips it; its request() is still called here while the chain is built.
        return authenticationRepository.loginESignature()
            .andThen(afterLoginInteractor.request())
    }

    companion object {
        private const val TAG = "ESignatureLoginInteractor"
    }
}
