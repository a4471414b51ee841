/*
 * Runs the email login use case. It logs in through the authentication repository, then runs the
 * post-login user fetch and notification step, and reports the outcome to login analytics.
 */
package app.di.factories

import app.authentication.di.AuthenticationRepository
import app.authentication.di.RegistrationCredentials
import app.logging.Logger
import app.login.LoginAnalyticsSender
import app.onboarding.notifications.FetchUserAndEnableNotifications
import interactor.CompletableInteractor
import io.reactivex.Completable

class EmailLoginInteractor (
    private val logger: Logger,
    private val loginAnalyticsSender: LoginAnalyticsSender,
    private val authenticationRepository: AuthenticationRepository,
    private val afterLoginInteractor: FetchUserAndEnableNotifications
) : CompletableInteractor<RegistrationCredentials> {

    override fun request(params: RegistrationCredentials): Completable {
        logger.debug(TAG, "request(), params=$params")

        // The after-login step is subscribed only after the repository login completes. An error
        // in either step skips completion and fires the failed-analytics callback, so exactly one
        // analytics call follows each terminal event.
        return authenticationRepository.loginEmailUser(params)
            .andThen(afterLoginInteractor.request())
            .doOnComplete { loginAnalyticsSender.sendSuccessfulAnalytics() }
            .doOnError { loginAnalyticsSender.sendFailedAnalytics() }
    }

    companion object {
        private const val TAG = "EmailLoginInteractor"
    }
}
