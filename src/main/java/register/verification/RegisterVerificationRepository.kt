/*
 * Drives the registration identity checks over several network services: phone code (MSISDN),
 * Banklink, ZenraVan, Smart-ID and e-signature, plus preauthorized variants that take two hashes
 * instead of a session. In the MSISDN flow, sendMsisdnVerification saves the server's payload in
 * the store, and verifyCode and resendMsisdnVerification read it back. Smart-ID and e-signature
 * keep their session hash in this object. Each init call saves the hash and returns a code, and
 * the matching verify and state calls send that hash. So the init call must succeed on the same
 * instance first.
 */
package register.verification

import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import app.cache.SingleValueCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.esignature3.InitESignatureRequest
import app.esignature3.InitESignatureResponse
import app.logging.Logger
import app.network.banklink.BanklinkVerifyRequest
import app.network.banklink.PreauthorizedBanklinkVerifyRequest
import app.personalid.PersonalIdStatus
import smartidverification.SmartIdVerifyPreauthorizedRequest
import smartidverification.SmartIdVerifyRequest
import mapping.Mapper
import auth.model.ProcessState
import auth.model.RequestState
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.RegisterVerifyBanklinkService
import lv.bite.manabite.network.services.limitedapi.register.verification.banklink.RegisterVerifyPreauthorizedBanklinkService
import lv.bite.manabite.network.services.limitedapi.register.verification.zenravan.RegisterVerifyZenraVanService
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.CheckESignatureRegisterVerificationStateService
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.InitESignatureRegisterVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.RegisterVerificationESignatureService
import lv.bite.manabite.network.services.limitedapi.register.verification.esignature.RegisterVerifyPreauthorizedESignatureService
import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.ResendMsisdnVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.SendMsisdnVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.msisdn.VerifyCodeService
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.CheckWelvaTixVerificationStateService
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.InitWelvaTixVerificationService
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.RegisterVerificationSmartIdService
import lv.bite.manabite.network.services.limitedapi.register.verification.smartid.RegisterVerifyPreauthorizedSmartIdService
import retrofit2.HttpException
import smartid2.InitSmartIdRequest
import smartid2.InitSmartIdResponse
import zenravan.ZenraVanVerifyRequest
import esignatureverification.ESignatureVerifyRequest
import esignatureverification.PreauthorizedESignatureVerifyRequest
import msisdnverification.Key
import msisdnverification.ResendMsisdnRequest
import msisdnverification.SendMsisdnRequest
import msisdnverification.VerifyCodeRequest

class RegisterVerificationRepository(
    private val logger: Logger,
    private val sendMsisdnVerificationService: SendMsisdnVerificationService,
    private val resendMsisdnVerificationService: ResendMsisdnVerificationService,
    private val verifyCodeService: VerifyCodeService,
    private val registerVerifyZenraVanService: RegisterVerifyZenraVanService,
    private val registerVerifyBanklinkService: RegisterVerifyBanklinkService,
    private val initESignatureRegisterVerificationService: InitESignatureRegisterVerificationService,
    private val initWelvaTixVerificationService: InitWelvaTixVerificationService,
    private val checkESignatureRegisterVerificationStateService: CheckESignatureRegisterVerificationStateService,
    private val checkWelvaTixVerificationStateService: CheckWelvaTixVerificationStateService,
    private val registerVerificationESignatureService: RegisterVerificationESignatureService,
    private val registerVerificationSmartIdService: RegisterVerificationSmartIdService,
    private val registerVerifyPreauthorizedBanklinkService: RegisterVerifyPreauthorizedBanklinkService,
    private val registerVerifyPreauthorizedESignatureService: RegisterVerifyPreauthorizedESignatureService,
    private val registerVerifyPreauthorizedSmartIdService: RegisterVerifyPreauthorizedSmartIdService,
    private val store: SingleValueCache<RegisterVerificationPayload>,
    private val mapper: Mapper<Key, RegisterVerificationPayload>,
) {
    /**
     * Holds the session hash saved by initWelvaTixVerification and sent by verifySmartId and
     * getSmartIdState. It starts empty, and each init call overwrites it.
     */
    private var smartIdSession: String = ""
    /**
     * Plays the same role for the e-signature flow. initESignatureLogin sets it, and
     * verifyESignature and getESignatureState read it.
     */
    private var eSignatureSession: String = ""

    fun sendMsisdnVerification(msisdn: String, payload: String): Completable {
        logger.debug(TAG, "sendMsisdnVerification(), msisdn=$msisdn, payload=$payload")
        // The Key response goes through the mapper, which fails with IncorrectParameterException
        // when there is no payload. The payload is then saved so verifyCode and
        // resendMsisdnVerification can send it later. The Completable finishes only when the save
        // finishes.
        return sendMsisdnVerificationService.send(SendMsisdnRequest(SendMsisdnRequest.Payload(payload), msisdn))
            .compose(ApiErrorSingleTransformer.create())
            .map(mapper)
            .flatMapCompletable {
                storePayloadAppUser(it)
            }
    }

    fun verifyBanklink(
        payload: String,
        session: String,
        transaction: String,
        bankName: String
    ): Single<PersonalIdStatus> {
        logger.debug(
            TAG,
            "verifyBanklink(), payload=$payload, session=$session, transaction=$transaction, bankName=$bankName"
        )
        // A successful verify means the personal id was not on record, so success maps to
        // PERSONAL_ID_NOT_FOUND. Errors go to mapVerificationError, which turns a 400 into
        // PERSONAL_ID_FOUND and passes every other error on.
        return registerVerifyBanklinkService.verify(
            BanklinkVerifyRequest(
                BanklinkVerifyRequest.Payload(payload),
                session,
                transaction,
                bankName
            )
        )
            .compose(ApiErrorCompletableTransformer.create())
            .andThen(Single.just(PersonalIdStatus.PERSONAL_ID_NOT_FOUND))
            .onErrorResumeNext { mapVerificationError(it) }
    }

    fun verifyPreauthorizedBanklink(
        preAuthorizeHash: String,
        preAuthorizeSecondaryHash: String,
        payload: String
    ): Completable {
        // Takes the two preauthorization hashes in place of a session. It returns the service
        // Completable as it is, with no API error transformer and no log line.
        return registerVerifyPreauthorizedBanklinkService.verify(
            PreauthorizedBanklinkVerifyRequest(
                PreauthorizedBanklinkVerifyRequest.Payload(payload),
                preAuthorizeHash,
                preAuthorizeSecondaryHash
            )
        )
    }

    fun verifyZenraVan(zenraVan: String, passphrase: String, payload: String): Completable {
        // The ZenraVan value is logged under the msisdn label, and the passphrase is left out of
        // the log.
        logger.debug(
            TAG,
            "verifyZenraVan(), msisdn=$zenraVan, payload=$payload"
        )
        return registerVerifyZenraVanService.verify(
            ZenraVanVerifyRequest(
                ZenraVanVerifyRequest.Payload(payload),
                zenraVan,
                passphrase
            )
        )
            .compose(ApiErrorCompletableTransformer.create())
    }

    fun verifySmartId(payload: String): Completable {
        logger.debug(TAG, "verifySmartId(), payload=$payload")
        // Sends the hash kept by the latest initWelvaTixVerification call.
        return registerVerificationSmartIdService.verify(
            SmartIdVerifyRequest(
                SmartIdVerifyRequest.Payload(payload),
                smartIdSession
            )
        )
            .compose(ApiErrorCompletableTransformer.create())
    }

    fun verifyPreauthorizedSmartId(
        preAuthorizeHash: String,
        preAuthorizeSecondaryHash: String,
        payload: String
    ): Completable {
        // Has the same shape as verifyPreauthorizedBanklink, for Smart-ID.
        return registerVerifyPreauthorizedSmartIdService.verify(
            SmartIdVerifyPreauthorizedRequest(
                SmartIdVerifyPreauthorizedRequest.Payload(payload),
                preAuthorizeHash,
                preAuthorizeSecondaryHash
            )
        )
    }

    fun verifyESignature(payload: String): Completable {
        logger.debug(TAG, "verifyESignature(), payload=$payload")
        // Sends the current eSignatureSession, so initESignatureLogin must have succeeded on this
        // instance before this call.
        return registerVerificationESignatureService.verify(
            ESignatureVerifyRequest(
                ESignatureVerifyRequest.Payload(payload),
                eSignatureSession
            )
        )
            .compose(ApiErrorCompletableTransformer.create())
    }

    fun verifyPreauthorizedESignature(
        preAuthorizeHash: String,
        preAuthorizeSecondaryHash: String,
        payload: String
    ): Completable {
        // Has the same shape as verifyPreauthorizedBanklink, for e-signature.
        return registerVerifyPreauthorizedESignatureService.verify(
            PreauthorizedESignatureVerifyRequest(
                PreauthorizedESignatureVerifyRequest.Payload(payload),
                preAuthorizeHash,
                preAuthorizeSecondaryHash
            )
        )
    }


    fun verifyCode(code: String): Completable {
        logger.debug(TAG, "verifyCode()")
        // Sends the code together with the payload saved by sendMsisdnVerification. firstElement
        // takes one stored value. If the stream completes without a value, the Completable
        // completes without calling the service.
        return store.observe()
            .compose(OptionalValueTransformer.create())
            .firstElement()
            .flatMapCompletable {
                verifyCodeWithPayload(code, it)
            }
    }


    fun resendMsisdnVerification(): Completable {
        logger.debug(TAG, "resendMsisdnVerification()")
        // Unlike verifyCode, firstOrError turns a stream that completes with no value into a
        // NoSuchElementException error instead of finishing quietly.
        return store.observe()
            .compose(OptionalValueTransformer.create())
            .firstOrError()
            .flatMapCompletable {
                resendVerification(it)
            }
    }

    fun initWelvaTixVerification(personalCode: String, country: String): Single<String> {
        logger.debug(
            TAG,
            "initWelvaTixVerification(), personalCode=$personalCode, country=$country"
        )
        // On success, the response hash is kept in smartIdSession and the response code is emitted
        // to the caller.
        return initWelvaTixVerificationService.initSmartId(InitSmartIdRequest(personalCode, country))
            .compose(ApiErrorSingleTransformer.create())
            .map { storeSmartIdSession(it) }
    }

    fun initESignatureLogin(
        msisdn: String,
        personalCode: String
    ): Single<String> {
        logger.debug(
            TAG,
            "initESignatureLogin(), msisdn=$msisdn, personalCode=$personalCode"
        )
        // Works like initWelvaTixVerification, but the hash goes to eSignatureSession.
        return initESignatureRegisterVerificationService.initESignature(InitESignatureRequest(msisdn, personalCode))
            .compose(ApiErrorSingleTransformer.create())
            .map { storeESignatureSession(it) }
    }

    /** The state of the e-signature session of the latest initESignatureLogin (polled until confirmed). */
    fun getESignatureState(): Single<ProcessState> {
        logger.debug(TAG, "getESignatureState()")
        return checkESignatureRegisterVerificationStateService.checkESignatureState(eSignatureSession)
            .map { ProcessState.fromState(it.state) }
    }

    /** The state of the Smart-ID session of the latest initWelvaTixVerification. */
    fun getSmartIdState(): Single<RequestState> {
        logger.debug(TAG, "getSmartIdState()")
        // A null state becomes an empty string before RequestState.fromState, while
        // getESignatureState passes its state on unchanged.
        return checkWelvaTixVerificationStateService.checkSmartIdState(smartIdSession)
            .map { RequestState.fromState(it.state.orEmpty()) }
    }

    // Keeps the session hash for the later verification call and returns the code
    private fun storeESignatureSession(response: InitESignatureResponse): String {
        // A null hash or code throws inside map, so the Single errors. If the hash is present but
        // the code is null, the hash is already stored before the error.
        eSignatureSession = response.hash!!
        return response.code!!
    }

    private fun storeSmartIdSession(response: InitSmartIdResponse): String {
        // Works like storeESignatureSession for Smart-ID, with the same behaviour on null values.
        smartIdSession = response.hash!!
        return response.code!!
    }

    private fun verifyCodeWithPayload(
        code: String,
        registerVerificationPayload: RegisterVerificationPayload
    ): Completable {
        // Puts the stored payload and the user's code into one request.
        return verifyCodeService.verify(
            VerifyCodeRequest(
                VerifyCodeRequest.Payload(
                    registerVerificationPayload.payload
                ), code
            )
        )
            .compose(ApiErrorCompletableTransformer.create())
    }

    private fun resendVerification(registerVerificationPayload: RegisterVerificationPayload): Completable {
        // Sends only the stored payload string, not wrapped in a Payload object as the other
        // requests are.
        return resendMsisdnVerificationService.resend(
            ResendMsisdnRequest(
                registerVerificationPayload.payload,
            )
        )
            .compose(ApiErrorCompletableTransformer.create())
    }

    // A 400 response means the personal id is already known
    private fun mapVerificationError(throwable: Throwable): SingleSource<PersonalIdStatus> {
        // Any other status, and any error that is not an HttpException, is passed on unchanged as
        // an error.
        return if (throwable is HttpException && throwable.code() == 400) {
            Single.just(PersonalIdStatus.PERSONAL_ID_FOUND)
        } else {
            Single.error(throwable)
        }
    }

    private fun storePayloadAppUser(it: RegisterVerificationPayload) =
        store.save(it)

    //------------------------------------- Companion ----------------------------------------> ///

    companion object {
        private const val TAG = "RegisterVerificationRepository"
    }


}
