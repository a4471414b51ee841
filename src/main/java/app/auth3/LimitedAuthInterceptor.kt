package app.auth3

import android.annotation.SuppressLint
import app.authentication.di.AuthenticationRepository
import app.authentication.di.AuthenticationToken
import app.creditlimit.transformer.OptionalValueTransformer
import app.logging.Logger
import okhttp3.Interceptor
import okhttp3.Response

class LimitedAuthInterceptor(
    private val logger: Logger,
    private val authenticationRepository: AuthenticationRepository
) : Interceptor {

    /**
     * Read afresh from the repository on every access, so the value taken before the lock can be
     * compared with a later read. firstOrError fails if the stream completes without a value.
     */
    private val limitedAccessToken: String
        get() {
            logger.debug( "LimitedAuthInterceptor", "getLimitedAccessToken()")
            return authenticationRepository.observeLimitedAuthentication()
                .compose(OptionalValueTransformer.create<AuthenticationToken>())
                .firstOrError()
                .blockingGet()
                .token
        }

    @SuppressLint("CheckResult")
    private fun reauthenticate() {
        logger.debug( "LimitedAuthInterceptor", "reauthenticate()")
        // on failure the limited authentication token is removed; awaited, so that the refused
        // call is repeated with the new token (the store works on io threads)
        authenticationRepository.reauthenticateLimited()
            .onErrorResumeNext { authenticationRepository.removeLimitedAuthenticationToken() }
            .blockingAwait()
    }
    private fun requestWithAuthorizationHeader(chain: Interceptor.Chain): Response {

        logger.debug( "LimitedAuthInterceptor", "requestWithAuthorizationHeader()")

        val request = chain.request()
        // header() replaces any Authorization header already on the request instead of adding a
        // second one.
        val authorizationHeaderValue = "Bearer $limitedAccessToken"
        val newRequest = request
            .newBuilder()
            .header("Authorization", authorizationHeaderValue)
            .build()

        return chain.proceed(newRequest)
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        logger.debug( "LimitedAuthInterceptor", "intercept()")

        var response = requestWithAuthorizationHeader(chain)

        // don't re-authenticate on an HTTP 401 response from the bank auth endpoint
        if (response.code() == 401 && !chain.request().url().toString().contains("v1/bank/auth")) {
            // Captured before taking the lock. If another thread refreshed the token while this
            // one waited, the values differ and reauthentication is skipped.
            val authToken = limitedAccessToken

            // synchronized(this) ensures that the LimitedAuthInterceptor.reauthenticate is only
            // called once if we receive multiple HTTP 401 responses in parallel
            synchronized(this) {
                // only refresh the token if we haven't already refreshed it
                if (limitedAccessToken == authToken) {
                    reauthenticate()
                }

                // The 401 response is closed before proceeding again so its connection is
                // released.
                response.close()
                // Retried once, inside the lock, whether or not reauthentication succeeded. A
                // second 401 goes back to the caller.
                return requestWithAuthorizationHeader(chain)
            }
        }

        return response
    }

    companion object
}
