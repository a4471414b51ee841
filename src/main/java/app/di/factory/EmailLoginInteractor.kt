/*
 * Implements Interactor by logging each request and passing it to the repository's email
 * verification resend, returning that Completable unchanged for the caller to schedule and
 * subscribe.
 */
package app.di.factory

import interactor.Interactor
import app.logging.Logger
import app.register.di.RegisterRepository
import io.reactivex.Completable

class EmailLoginInteractor internal constructor(
    private val logger: Logger,
    private val registerRepository: RegisterRepository
) : Interactor {
    override fun request(): Completable {
        logger.debug(TAG, "request()")
        return registerRepository.resendEmailVerification()
    }

    companion object {
        private const val TAG = "EmailLoginInteractor"
    }
}
