/*
 * Changes the user's e-mail as a single Completable. It takes the first emitted authentication
 * token state and chooses between the update and a BadRequestException. After a successful update
 * it logs the user out.
 */
package app.login

import app.authentication.di.AuthenticationToken
import app.authentication.di.AuthenticationRepository
import parse.errors.BadRequestException
import interactor.CompletableInteractor
import io.reactivex.Completable
import io.reactivex.CompletableSource
import app.logging.Logger
import app.interactors.LogoutInteractor
import option.Option
import email.PutChangeEmailRequest
import app.user2.UserRepository

class PutChangeEmailInteractor(
    private val logger: Logger,
    private val logoutInteractor: LogoutInteractor,
    private val authenticationRepository: AuthenticationRepository,
    private val userRepository: UserRepository
) : CompletableInteractor<PutChangeEmailRequest> {

    override fun request(params: PutChangeEmailRequest): Completable {
        logger.debug(TAG, "request()")
        // firstOrError stops the token stream after one value and errors if the stream completes
        // empty, so the request never waits for later token changes.
        return authenticationRepository.observeAuthenticationTokens()
            .firstOrError()
            .flatMapCompletable { handleRequest(params, it) }
    }

    // Changes the e-mail only when an access token is present, otherwise fails.
    private fun handleRequest(params: PutChangeEmailRequest, accessToken: Option<AuthenticationToken>): CompletableSource =
        accessToken.fold({ putEmail(params, it) }, { failEmailChange() })

    /**
     * andThen starts logout only after putChangeEmail completes; if the change fails, the error
     * passes through and logout does not run.
     */
    private fun putEmail(params: PutChangeEmailRequest, accessToken: AuthenticationToken): Completable =
        userRepository.putChangeEmail(params).andThen(logoutInteractor.request())

    private fun failEmailChange(): Completable =
        Completable.error(BadRequestException())

    companion object {

        private const val TAG = "PutChangeEmailInteractor"

    }

}
