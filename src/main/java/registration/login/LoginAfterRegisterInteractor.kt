/*
 * Logs in with the credentials kept from registration once the register payload is available. The
 * payload only triggers the chain. The email and token are read from the repository when it emits,
 * not when request() is called. If both are present, the current session is logged out, the email
 * user is logged in, and the post-login step runs, strictly in that order. Otherwise the
 * Completable fails with BadRequestException.
 */
package registration.login

import app.authentication.di.AuthenticationRepository
import app.authentication.di.RegistrationCredentials
import app.interactors.LogoutInteractor
import app.logging.Logger
import app.onboarding.notifications.FetchUserAndEnableNotifications
import app.register.di.RegisterRepository
import io.reactivex.Completable
import interactor.Interactor
import parse.errors.BadRequestException

class LoginAfterRegisterInteractor(private val logger: Logger,
                                   private val registerRepository: RegisterRepository,
                                   private val authenticationRepository: AuthenticationRepository,
                                   private val logoutInteractor: LogoutInteractor,
                                   private val afterLoginInteractor: FetchUserAndEnableNotifications
) : Interactor {
    override fun request(): Completable {
        logger.debug(LOG_TAG, "request()")
        return registerRepository
                .getPayload()
                .flatMapCompletable {
                    // Both email and token must be non-empty; either one empty skips every network
                    // step.
                    if (registerRepository.getEmail().isNotEmpty() && registerRepository.getToken().isNotEmpty()) {

                        // Each andThen step is subscribed only after the previous one completes,
                        // so login never starts before logout finishes. The first failure stops
                        // the chain and is passed to the subscriber.
                        logoutInteractor.request()
                                .andThen(authenticationRepository.loginEmailUser(RegistrationCredentials(registerRepository.getEmail(), registerRepository.getToken())))
                                .andThen(afterLoginInteractor.request())
                    } else {
                        Completable.error(BadRequestException())
                    }
                }
    }

    companion object {
        private const val LOG_TAG = "LoginAfterRegisterInteractor"
    }

}
