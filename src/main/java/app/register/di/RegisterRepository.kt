/*
 * Runs email and social sign-up, email verification and verification resends through injected
 * services, returning reactive types. Each register method first stores the entered email and
 * password in memory once the service emits a response. It then passes that response to
 * registeredUserTypeOrError, which maps a 200 or 201 body into a RegisterPayload, saves it in the
 * single-value cache, and only then emits the bank variant. resendEmailVerification later reads
 * the cached payload back through getPayload. That makes its result depend on an earlier
 * successful registration. Error shaping is left to the shared API error transformers.
 */
package app.register.di

import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import auth.model.SocialNetwork
import app.cache.SingleValueCache
import emailregister.EmailRegisterRequest
import parse.errors.ProcessingException
import io.reactivex.Completable
import io.reactivex.Single
import app.logging.Logger
import lv.bite.manabite.network.services.limitedapi.register.email.EmailRegisterService
import lv.bite.manabite.network.services.limitedapi.register.resend.ResendEmailVerificationService
import lv.bite.manabite.network.services.limitedapi.register.social.SocialRegisterService
import lv.bite.manabite.network.services.limitedapi.register.verifyemail.VerifyEmailService
import io.reactivex.functions.BiFunction
import app.auth.email.EmailRegisterData
import app.auth.email.SocialRegisterData
import registration.RegisterResponse
import resendemail.ResendEmailVerificationRequest
import retrofit2.HttpException
import retrofit2.Response
import socialregister.api.SocialRegisterRequest

class RegisterRepository(
    private val logger: Logger,
    private val emailRegisterService: EmailRegisterService,
    private val socialRegisterService: SocialRegisterService,
    private val resendEmailVerificationService: ResendEmailVerificationService,
    private val verifyEmailService: VerifyEmailService,
    private val registerPayloadStore: SingleValueCache<RegisterPayload>,
    private val registerPayloadMapper: BiFunction<Response<RegisterResponse>, SocialNetwork, RegisterPayload>
) {

    /**
     * Email from the last register call whose service emitted a response; it stays empty until
     * then.
     */
    private var email: String = ""
    /**
     * Password from the last register call; getToken returns this value, not any server-issued
     * token.
     */
    private var token: String = ""

    // region private


    // 200 means the user is not a BITE user, 201 means a BITE user
    private fun registeredUserTypeFromCode(code: Int): Single<BankVariant> {
        logger.debug(TAG, "getRegisteredUserType(), code=$code")
        // For example, code 201 gives BITE, while 204 fails even though it is a 2xx code.
        return when (code) {
            200 -> {
                Single.just(BankVariant.NOT_BITE)
            }
            201 -> {
                Single.just(BankVariant.BITE)
            }
            else -> {
                Single.error(RuntimeException("Expected 200 or 201 HTTP code"))
            }
        }
    }

    private fun registeredUserTypeOrError(
        registerResponse: Response<RegisterResponse>,
        socialNetwork: SocialNetwork
    ): Single<BankVariant> {
        logger.debug(TAG, "getRegisteredUserTypeOrError(), registerResponse=$registerResponse, socialNetwork=$socialNetwork")
        // Only 200 and 201 reach the mapper. Other codes fail with an HttpException built from the
        // raw response, so callers still see the code and error body.
        return when (registerResponse.code()) {
            200, 201 -> {
                // fromCallable turns a mapper exception into a Single error instead of a throw.
                // Because the save completes before the variant is emitted, getPayload sees the
                // new payload once this Single succeeds.
                return Single.fromCallable { registerPayloadMapper.apply(registerResponse, socialNetwork) }
                    .flatMap { registerPayload ->
                        registerPayloadStore.save(registerPayload)
                            .andThen(registeredUserTypeFromCode(registerResponse.code()))
                    }
            }
            else -> Single.error(HttpException(registerResponse))
        }
    }

    // endregion


    // region public

    fun getEmail(): String {
        return email
    }

    fun getToken(): String {
        return token
    }

    /**
     * A 400 whose body holds a server message becomes ProcessingException with that message. Other
     * errors, and a 400 without a readable message, pass through unchanged.
     */
    fun verifyEmail(hash: String): Completable {
        logger.debug(TAG, "verifyEmail()")
        return verifyEmailService
            .verify(hash)
            .compose(ApiErrorCompletableTransformer.create())
            .onErrorResumeNext { t: Throwable ->
                if ((t is HttpException) && (t.code() == 400)) {
                    // A null response or error body becomes an empty string, so ServerError.parse
                    // always gets a non-null input.
                    val errorMessage = t.response()?.errorBody()?.string() ?: ""
                    val serverMessage = try {
                        ServerError.parse(errorMessage)?.message
                    } catch (e: Exception) {
                        null
                    }
                    Completable.error(if (serverMessage != null) ProcessingException(serverMessage) else t)
                } else {
                    Completable.error(t)
                }
            }
    }

    fun getPayload(): Single<RegisterPayload> {
        logger.debug(TAG, "getPayload()")

        // Takes only the value current at subscription: firstOrError stops after the first
        // emission and fails if the cache stream completes empty.
        return registerPayloadStore
            .observe()
            .firstOrError()
            .map {
                // With no stored payload, this yields NONE with an empty payload instead of an
                // error.
                it.orDefault {
                    RegisterPayload(
                        socialNetwork = SocialNetwork.NONE,
                        payload = ""
                    )
                }
            }
    }

    // region new

    fun registerEmail(emailRegisterData: EmailRegisterData): Single<BankVariant> {
        logger.debug(TAG, "registerEmail(), email=${emailRegisterData.email}")
        // The transformer is applied once before doOnSuccess and again after flatMap, so errors
        // from both the request and registeredUserTypeOrError are normalised.
        return emailRegisterService
            .register(
                EmailRegisterRequest(
                    email = emailRegisterData.email,
                    password = emailRegisterData.password
                )
            )
            .compose(ApiErrorSingleTransformer.create())
            .doOnSuccess { _ ->
                email = emailRegisterData.email
                token = emailRegisterData.password
            }
            .flatMap { registeredUserTypeOrError(it, SocialNetwork.NONE) }
            .compose(ApiErrorSingleTransformer.create())
    }

    fun registerSocial(socialRegisterData: SocialRegisterData): Single<BankVariant> {
        logger.debug(TAG, "registerEmail(), email=${socialRegisterData.email}, type=${socialRegisterData.type}")
        // Unlike registerEmail, no transformer runs before doOnSuccess; service errors skip
        // doOnSuccess and flatMap and are normalised only by the final transformer.
        return socialRegisterService.register(
            SocialRegisterRequest(
                email = socialRegisterData.email,
                password = socialRegisterData.password,
                type = socialRegisterData.type.socialNetwork,
                id = socialRegisterData.id
            )
        )
            .doOnSuccess { _ ->
                email = socialRegisterData.email
                token = socialRegisterData.password
            }
            .flatMap { registeredUserTypeOrError(it, socialRegisterData.type) }
            .compose(ApiErrorSingleTransformer.create())
    }

    fun resendEmailVerification(): Completable {
        logger.debug(TAG, "registerEmail()")
        // Sends whatever payload getPayload returns, so with nothing cached the request carries an
        // empty payload.
        return getPayload()
            .flatMapCompletable { registerPayload ->
                resendEmailVerificationService.resend(ResendEmailVerificationRequest(payload = registerPayload.payload))
                    .compose(ApiErrorCompletableTransformer.create())
            }
    }


    // endregion

    // endregion

    companion object {
        private const val TAG = "RegisterRepository"
    }
}
