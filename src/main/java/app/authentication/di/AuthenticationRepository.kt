/*
 * Runs the app's login flows against Rx network services and keeps each resulting token in a
 * KeyedCache keyed by AuthenticationType, NORMAL or LIMITED. Every flow ends in
 * handleAuthentication, which applies the API error transformer, maps the AuthResponse to a token,
 * turns HTTP 401 into BadRequestException and replaces the stored token of that type. E-signature
 * and Smart-ID logins are two-step: an init call stores a session hash in a field that later calls
 * send, so init must succeed first. Flows returning a raw Response go through
 * toAuthenticationSingle, which turns error bodies into typed exceptions and may record error
 * fields for callers.
 */
package app.authentication.di

import app.auth2.LimitedAuthenticateRequest
import app.authentication.di.AuthenticationToken.AuthenticationType
import app.cache.KeyedCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.esignature3.InitESignatureRequest
import app.logging.Logger
import app.network.di.AuthResponse
import app.network.di.AuthErrorResponse
import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import auth.ReauthenticateRequest
import auth.model.InitESignatureData
import auth.model.InitSmartIdData
import auth.model.ProcessState
import auth.model.SocialNetwork
import auth2.SmartIdLoginRequest
import mapping.Mapper
import com.google.gson.Gson
import esignaturelogin.ESignatureLoginRequest
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import lv.bite.manabite.network.services.api.esignatureauthorize.AuthorizeESignatureService
import lv.bite.manabite.network.services.auth.emaillogin.EmailLoginService
import lv.bite.manabite.network.services.auth.esignaturelogin.ESignatureLoginService
import lv.bite.manabite.network.services.auth.limitedauth.LimitedAuthenticateService
import lv.bite.manabite.network.services.auth.reauth.ReauthenticateService
import lv.bite.manabite.network.services.auth.smartidlogin.SmartIdLoginService
import lv.bite.manabite.network.services.auth.socialnetworklogin.SocialNetworkLoginService
import lv.bite.manabite.network.services.limitedapi.banklink.login.BanklinkLoginService
import lv.bite.manabite.network.services.limitedapi.esignature.checkstate.CheckESignatureLoginStateService
import lv.bite.manabite.network.services.limitedapi.esignature.init.InitESignatureLoginService
import lv.bite.manabite.network.services.limitedapi.smartid.init.InitSmartIdLoginService
import socialnetworklogin.SocialNetworkLoginRequest
import parse.errors.BadRequestException
import parse.errors.SessionExpiredException
import parse.errors.UnknownEmailException
import retrofit2.HttpException
import retrofit2.Response
import app.login.request.EmailLoginRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import smartid2.InitSmartIdRequest
import option.Option

class AuthenticationRepository(
    private val logger: Logger,
    private val emailLoginService: EmailLoginService,
    private val banklinkLoginService: dagger.Lazy<BanklinkLoginService>,
    private val socialNetworkLoginService: SocialNetworkLoginService,
    private val limitedAuthenticateService: LimitedAuthenticateService,
    private val reauthenticateService: ReauthenticateService,
    private val eSignatureLoginService: ESignatureLoginService,
    private val smartIdLoginService: SmartIdLoginService,
    private val checkESignatureLoginStateService: dagger.Lazy<CheckESignatureLoginStateService>,
    private val initESignatureLoginService: dagger.Lazy<InitESignatureLoginService>,
    private val authorizeESignatureService: dagger.Lazy<AuthorizeESignatureService>,
    private val initSmartIdLoginService: dagger.Lazy<InitSmartIdLoginService>,
    private val authenticationTokenStore: KeyedCache<AuthenticationType, AuthenticationToken>,
    private val authenticationMapper: Mapper<AuthResponse, AuthenticationToken>
) {

    companion object {
        private const val LOG_TAG = "AuthenticationRepository"
        /**
         * Both codes are matched against the top-level code field of a 401 error body in
         * getAuthenticateException, not the nested error.code that storeErrorHashes reads.
         */
        private const val ERROR_CODE_SESSION_EXPIRED = "unknown_user_code"
        private const val ERROR_CODE_UNKNOWN_EMAIL = "unknown_user_email"
    }

    /**
     * Overwritten by each successful initESignatureLogin, so the state, authorize and login calls
     * always refer to the latest session.
     */
    private var eSignatureSessionId = ""
    /**
     * Readable by callers but written only by initSmartIdLogin.
     */
    var smartIdSessionId = ""
        private set
    /**
     * This field and the two error fields below are written only by storeErrorHashes, after a
     * session-expired failure of a banklink, e-signature or Smart-ID login; nothing here resets
     * them after a later success.
     */
    var lastAuthenticationMethod: AuthenticationMethod? = null

    var errorCode = ""

    var errorMessage = ""

    /**
     * Returns the code from the init response, which callers receive only after the session hash
     * has been stored.
     */
    fun initESignatureLogin(initESignatureData: InitESignatureData): Single<String> {
        logger.debug(LOG_TAG, "initESignatureLogin(), initESignatureData=$initESignatureData")
        return initESignatureLoginService.get()
            .initESignature(
                InitESignatureRequest(
                    initESignatureData.msisdn,
                    initESignatureData.personalCode
                )
            )
            .compose(ApiErrorSingleTransformer.create())
            .onErrorResumeNext {
                // Only an HttpException with status 400 is replaced by BadRequestException; other
                // HTTP statuses and non-HTTP errors are re-emitted unchanged.
                when (it) {
                    is HttpException -> Single.error(
                        if (it.code() == HTTP_BAD_REQUEST) BadRequestException() else it
                    )

                    else -> Single.error(it)
                }
            }
            .map {
                // This hash is the session used by getESignatureState, authorizeESignature and
                // loginESignature. Until this succeeds, they send an empty hash. A null hash or
                // code throws.
                eSignatureSessionId = it.hash!!
                it.code!!
            }
    }

    /**
     * Same shape as initESignatureLogin, but the request carries the personal code and country,
     * and the hash goes to smartIdSessionId.
     */
    fun initSmartIdLogin(initSmartIdData: InitSmartIdData): Single<String> {
        logger.debug(LOG_TAG, "initSmartIdLogin(), initSmartIdData=$initSmartIdData")
        return initSmartIdLoginService.get()
            .initSmartId(InitSmartIdRequest(initSmartIdData.personalCode, initSmartIdData.country))
            .compose(ApiErrorSingleTransformer.create())
            .onErrorResumeNext {
                when (it) {
                    is HttpException -> Single.error(
                        if (it.code() == HTTP_BAD_REQUEST) BadRequestException() else it
                    )

                    else -> Single.error(it)
                }
            }
            .map {
                // This hash is the session used by loginSmartId, so that call must follow a
                // successful init. A null hash or code throws.
                smartIdSessionId = it.hash!!
                it.code!!
            }
    }

    /**
     * Tracks the NORMAL token only; the LIMITED one is observed through
     * observeLimitedAuthentication.
     */
    fun observeAuthenticationTokens(): Observable<Option<AuthenticationToken>> {
        return authenticationTokenStore.observeByKey(AuthenticationType.NORMAL)
    }

    /**
     * Observes limited authentication. Emits Option with AuthenticationToken when user is
     * authenticated limited.
     *
     * If there is no limited authentication token in AuthenticationTokenStore yet, the user is
     * authenticated limited before the token is observed.
     */
    fun observeLimitedAuthentication(): Observable<Option<AuthenticationToken>> = authenticationTokenStore
        .observeByKey(AuthenticationType.LIMITED)
        .firstOrError()
        .toObservable()
        .flatMap {
            // Only the first stored value decides the branch. If no limited token exists, one is
            // fetched before the stream starts, so subscribers see the new token. A failed
            // fetch ends the stream with an error.
            when (!it.hasValue) {
                // limitedAuthenticate saves the new token under LIMITED before andThen subscribes
                // to the store, so the store is observed only after the fetched token has been
                // saved.
                true -> limitedAuthenticate()
                    .andThen(authenticationTokenStore.observeByKey(AuthenticationType.LIMITED))

                else -> authenticationTokenStore.observeByKey(AuthenticationType.LIMITED)
            }
        }

    /**
     * Polls the session from the last initESignatureLogin.
     */
    fun getESignatureState(): Single<ProcessState> {
        logger.debug(LOG_TAG, "getESignatureState()")
        // No API error transformer is applied here, so service errors reach the caller as raised.
        return checkESignatureLoginStateService.get()
            .checkESignatureState(eSignatureSessionId)
            .map { ProcessState.fromState(it.state) }
    }

    /**
     * Sends the stored e-signature session hash for verification; completes with no value.
     */
    fun authorizeESignature(): Completable {
        logger.debug(LOG_TAG, "getSmartIdState()")
        return authorizeESignatureService.get()
            .verify(eSignatureSessionId)
            .compose(ApiErrorCompletableTransformer.create())
    }

    fun removeLimitedAuthenticationToken(): Completable {
        logger.debug(LOG_TAG, "removeLimitedAuthenticationToken()")
        // Removes only the LIMITED entry; the NORMAL token stays stored.
        return authenticationTokenStore.removeByKey(AuthenticationType.LIMITED)
    }

    fun removeAuthenticationToken(): Completable {
        logger.debug(LOG_TAG, "removeAuthenticationToken()")
        // Removes only the NORMAL entry; the LIMITED token stays stored.
        return authenticationTokenStore.removeByKey(AuthenticationType.NORMAL)
    }

    fun reauthenticate(): Completable {
        logger.debug(LOG_TAG, "reauthenticate()")
        // The refresh token comes from the first NORMAL token that gets through
        // OptionalValueTransformer; the response then replaces that token under NORMAL.
        return authenticationTokenStore
            .observeByKey(AuthenticationType.NORMAL)
            .compose(OptionalValueTransformer.create())
            .firstOrError()
            .flatMapCompletable {
                reauthenticateService
                    .reauthenticate(ReauthenticateRequest(refreshToken = it.refreshToken))
                    .handleAuthentication(AuthenticationType.NORMAL)
            }
    }

    fun reauthenticateLimited(): Completable {
        logger.debug(LOG_TAG, "reauthenticateLimited()")
        // Waits for the first stored LIMITED token passed by OptionalValueTransformer, then
        // requests a fresh limited token with an empty request and stores it under LIMITED.
        return authenticationTokenStore
            .observeByKey(AuthenticationType.LIMITED)
            .compose(OptionalValueTransformer.create())
            .firstOrError()
            .flatMapCompletable {
                limitedAuthenticateService.limitedAuthenticate(LimitedAuthenticateRequest())
                    .handleAuthentication(AuthenticationType.LIMITED)
            }
    }

    fun loginEmailUser(emailLoginData: RegistrationCredentials): Completable {
        logger.debug(LOG_TAG, "loginEmailUser(), emailLoginData=$emailLoginData")
        val emailLoginRequest = EmailLoginRequest(
            username = emailLoginData.email,
            password = emailLoginData.password
        )
        // The email service yields the parsed AuthResponse directly, so no error body is
        // inspected; a 401 that still arrives as an HttpException becomes BadRequestException in
        // handleAuthentication, and the token is stored as NORMAL.
        return emailLoginService.login(emailLoginRequest)
            .handleAuthentication(AuthenticationType.NORMAL)
    }

    fun loginSocialNetworkUser(socialNetworkLoginData: CustomerSupportFaqListener): Completable {
        logger.debug(
            LOG_TAG,
            "loginSocialNetworkUser(), socialNetworkLoginData=$socialNetworkLoginData"
        )
        // The scope is picked by network: FACEBOOK gives "social_facebook", and any other value
        // gives "mobile_google".
        val socialNetworkLoginRequest = SocialNetworkLoginRequest(
            scope = if (SocialNetwork.FACEBOOK == socialNetworkLoginData.socialNetwork) "social_facebook" else "mobile_google",
            accessToken = socialNetworkLoginData.accessToken
        )
        // No authentication method is passed to toAuthenticationSingle, so a session-expired error
        // here never records error fields.
        return socialNetworkLoginService.login(socialNetworkLoginRequest)
            .flatMap { it.toAuthenticationSingle() }
            .handleAuthentication()
    }

    fun loginBanklinkUser(params: BanklinkLoginRequest): Completable {
        logger.debug(LOG_TAG, "loginBanklinkUser(), banklinkLoginData=$params")
        // The bank enum is sent by its name; BANKLINK is passed so that a session-expired failure
        // records the error fields.
        val banklinkLoginRequest = banklinklogin.BanklinkLoginRequest(
            bank = params.bank.name,
            personalId = params.personalId,
            personalIdSecondary = params.personalIdSecondary,
            transaction = params.transaction
        )
        return banklinkLoginService.get()
            .login(banklinkLoginRequest)
            .flatMap { it.toAuthenticationSingle(AuthenticationMethod.BANKLINK) }
            .handleAuthentication()
    }

    fun loginESignature(): Completable {
        logger.debug(LOG_TAG, "loginESignature()")
        // Uses the hash stored by initESignatureLogin; ESIGNATURE is passed so that a
        // session-expired failure records the error fields.
        val socialNetworkLoginRequest = ESignatureLoginRequest(
            hashIdentifier = eSignatureSessionId
        )
        return eSignatureLoginService.login(socialNetworkLoginRequest)
            .flatMap { it.toAuthenticationSingle(AuthenticationMethod.ESIGNATURE) }
            .handleAuthentication()
    }

    fun loginSmartId(): Completable {
        logger.debug(LOG_TAG, "loginSmartId()")
        // Uses the hash stored by initSmartIdLogin; SMARTID is passed for the same error
        // recording.
        val socialNetworkLoginRequest = SmartIdLoginRequest(
            hash = smartIdSessionId
        )
        return smartIdLoginService.login(socialNetworkLoginRequest)
            .flatMap { it.toAuthenticationSingle(AuthenticationMethod.SMARTID) }
            .handleAuthentication()
    }

    /**
     * Used by observeLimitedAuthentication when no LIMITED token is stored yet.
     */
    private fun limitedAuthenticate(): Completable = limitedAuthenticateService
        .limitedAuthenticate(LimitedAuthenticateRequest())
        .handleAuthentication(AuthenticationType.LIMITED)

    /**
     * If response is successful extracts [AuthResponse] from response body.
     * If response is not successful tries to get error hashes and stores them.
     */
    private fun Response<AuthResponse>.toAuthenticationSingle(
        authenticationMethod: AuthenticationMethod? = null
    ): Single<out AuthResponse> =
        when (isSuccessful) {
            // A successful response with no body throws from !! inside the caller's flatMap, which
            // RxJava delivers as an error. On failure the error body is read once, becomes an
            // empty string when missing, and the same string is shared by both parsers, since the
            // body stream cannot be read twice.
            true -> Single.just(body()!!)
            else -> (errorBody()?.string() ?: "").let { errorBody ->
                with(getAuthenticateException(errorBody)) {
                    // Error fields are recorded only for SessionExpiredException and only when a
                    // method was given; UnknownEmailException and HttpException are returned
                    // without recording.
                    if (this is SessionExpiredException && authenticationMethod != null) {
                        storeErrorHashes(errorBody, authenticationMethod)
                    }
                    Single.error(this)
                }
            }
        }

    /**
     * Extracts [AuthenticationToken] from success response, maps error in case of error.
     */
    private fun Single<AuthResponse>.handleAuthentication(
        authenticationType: AuthenticationType = AuthenticationType.NORMAL
    ): Completable = compose(ApiErrorSingleTransformer.create())
        .map(authenticationMapper)
        .onErrorResumeNext {
            // Example: a 401 whose body code matches neither constant leaves
            // toAuthenticationSingle as HttpException and, if the API error transformer keeps it
            // so, is replaced here by BadRequestException; a 500 is re-emitted unchanged.
            when (it) {
                is HttpException -> Single.error(
                    if (it.code() == HTTP_UNAUTHORIZED) BadRequestException() else it
                )

                else -> Single.error(it)
            }
        }
        .flatMapCompletable { token ->
            token.type = authenticationType
            // The type is set on the mapped token first, so the store's key function files it
            // under this type. andThen subscribes save only after the old entry is removed, so a
            // failed removal also skips the save and fails the Completable.
            authenticationTokenStore.removeByKey(authenticationType)
                .andThen(authenticationTokenStore.save(token))
        }

    /**
     * Parses error body and stores its error code, error message and the authentication method.
     */
    private fun storeErrorHashes(errorBody: String, authenticationMethod: AuthenticationMethod) {
        logger.debug(LOG_TAG, "setPreauthorizeHashes(), responseErrorBody=$errorBody")
        // A body that does not parse into AuthErrorResponse is logged and ignored, leaving the
        // previous error fields unchanged.
        try {
            val errorResponse = parseErrorBody(errorBody)
            // A missing nested error object, code or message becomes an empty string.
            errorCode = errorResponse.error?.code.orEmpty()
            errorMessage = errorResponse.error?.message.orEmpty()
            lastAuthenticationMethod = authenticationMethod
        } catch (e: Exception) {
            logger.error(LOG_TAG, "Couldn't parse error response body!")
        }
    }

    /**
     * Gets error body and extracts error code.
     * If code is [ERROR_CODE_SESSION_EXPIRED], returns [SessionExpiredException].
     * If code is [ERROR_CODE_UNKNOWN_EMAIL], returns [UnknownEmailException].
     * Otherwise, or if the code couldn't be parsed, returns [HttpException] for the response.
     */
    private fun Response<AuthResponse>.getAuthenticateException(errorBody: String): Exception {
        logger.debug(LOG_TAG, "getAuthenticateException(), response=$this")
        return when {
            // Only a 401 body is inspected. Example: a 401 whose top-level code equals
            // ERROR_CODE_UNKNOWN_EMAIL gives UnknownEmailException; a 401 with an unparsable body,
            // or any 500, gives HttpException.
            code() == HTTP_UNAUTHORIZED -> {
                try {
                    val errorResponse = parseErrorBody(errorBody)
                    when (errorResponse.code) {
                        ERROR_CODE_SESSION_EXPIRED -> SessionExpiredException()
                        ERROR_CODE_UNKNOWN_EMAIL -> UnknownEmailException()
                        else -> HttpException(this)
                    }
                } catch (e: Exception) {
                    HttpException(this)
                }
            }

            else -> HttpException(this)
        }
    }

    /**
     * Builds a new Gson for each parse; parse failures propagate to both callers, which each catch
     * them.
     */
    private fun parseErrorBody(errorBody: String): AuthErrorResponse =
        Gson().fromJson(errorBody, AuthErrorResponse::class.java)
}
