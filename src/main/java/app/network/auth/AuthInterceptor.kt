/*
 * OkHttp interceptor that adds a bearer token to each request and retries once after a 401. On a
 * 401 it locks the interceptor and compares the rejected token with the stored one. If they match,
 * it renews the token and clears features. If that fails, it logs out and restarts at the welcome
 * screen. All of these waits block the calling OkHttp thread.
 */
package app.network.auth

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import app.authentication.di.AuthenticationRepository
import app.authentication.di.AuthenticationToken
import app.creditlimit.transformer.OptionalValueTransformer
import app.features.repository.FeaturesRepository
import app.interactors.LogoutInteractor
import app.logging.Logger
import io.reactivex.CompletableObserver
import io.reactivex.CompletableSource
import lv.bite.manabite.features.welcome.WelcomeActivity
import okhttp3.Interceptor
import okhttp3.Response
import dagger.Lazy

class AuthInterceptor(private val logger: Logger,
                      private val authenticationRepository: AuthenticationRepository,
                      private val featuresRepository: FeaturesRepository,
                      private val logoutInteractor: Lazy<LogoutInteractor>,
                      private val context: Context) : Interceptor {

    companion object {
        private const val TAG = "AuthInterceptor"

        /**
         * Runs logout, then completes the chain from the welcome-screen launch, so the original
         * error is swallowed and the request is still retried.
         */
        private fun reauthenticateOnError(authInterceptor: AuthInterceptor, it: Throwable): CompletableSource {
            authInterceptor.logger.debug(TAG, "reauthenticate(), onError")
            return authInterceptor.logoutInteractor.get().request().andThen(CompletableSource { launchWelcomeScreen(authInterceptor, it) })
        }

        /**
         * NEW_TASK lets the activity start from a non-activity context, and CLEAR_TASK with it
         * drops the existing task, and onComplete ends the logout chain.
         */
        private fun launchWelcomeScreen(authInterceptor: AuthInterceptor, it: CompletableObserver) =
                Intent(authInterceptor.context, WelcomeActivity::class.java).run {
                    flags = FLAG_ACTIVITY_CLEAR_TASK or FLAG_ACTIVITY_NEW_TASK
                    authInterceptor.context.startActivity(this)
                    it.onComplete()
                }
    }

    private fun requestWithAuthorizationHeader(chain: Interceptor.Chain): Response {
        logger.debug(TAG, "requestWithAuthorizationHeader()")
        val request = chain.run {
            request().newBuilder().run {
                // header() replaces any existing Authorization value, so a retry overwrites the
                // rejected token rather than adding a second one.
                header("Authorization", "Bearer ${getAccessToken()}")
                build()
            }
        }

        return chain.proceed(request)
    }

    private fun getAccessToken(): String {
        logger.debug(TAG, "getAccessToken()")
        // Blocks until the repository yields a token; firstOrError makes an empty completion an
        // error, which blockingGet rethrows into the request.
        return authenticationRepository.observeAuthenticationTokens()
                .compose(OptionalValueTransformer.create<AuthenticationToken>())
                .firstOrError()
                .blockingGet()
                .accessToken
    }

    /**
     * Returns once the renewal (or the logout) is done, so the request is sent again with the new token.
     */
    private fun reauthenticate() {
        logger.debug(TAG, "reauthenticate()")
        // Renewal runs before clearing features, and an error from either step leads to the logout
        // path.
        authenticationRepository.reauthenticate()
                .andThen(featuresRepository.clearFeatures())
                .onErrorResumeNext { reauthenticateOnError(this, it) }
                .blockingAwait()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        logger.debug(TAG, "intercept()")
        var response = requestWithAuthorizationHeader(chain)
        // Only one retry is made, and a 401 on the retry is returned to the caller as is.
        if (response.code() == 401) {
            // This is the token that was just rejected (the one the request carried). It is
            // compared inside the lock to detect a refresh by another thread.
            val accessToken = response.request().header("Authorization")?.removePrefix("Bearer ")
            // Other threads that got a 401 wait here, then see a changed token, skip renewal and
            // only resend.
            synchronized(this) {
                //Check if another thread have refreshed token, if not then refresh it
                if (getAccessToken() == accessToken) {
                    reauthenticate()
                }

                //Send again
                response.close()
                response = requestWithAuthorizationHeader(chain)
            }
        }

        return response
    }
}
