/*
 * Builds and wires the objects used for register verification. provideDatabase creates the Room
 * database, and provideStore joins that database's payload DAO with the subject from
 * provideSubject into a single-value cache. provideRepository then hands that cache, the
 * Key-to-payload mapper and the network verification services to RegisterVerificationRepository.
 * The module holds no state of its own and each method builds a new object on every call, so
 * sharing one subject or database depends on callers reusing the results. The database and subject
 * must exist before the store, and the store and mapper before the repository.
 */
package register.verification

import android.content.Context

import androidx.room.Room

import app.logging.Logger

import app.cache.SingleValueCache
import app.cache2.SubjectCache

import mapping.Mapper
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import option.Option
import msisdnverification.Key

import lv.bite.manabite.data.repositories.registerverification.RegisterVerificationPayloadDatabase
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

class RegisterVerificationModule {

  /**
   * The BehaviorSubject starts with no initial value, so subscribers get nothing until the first
   * onNext; after that, each new subscriber immediately receives the latest payload option.
   */
  fun provideSubject(): Subject<Option<RegisterVerificationPayload>> =
    BehaviorSubject.create<Option<RegisterVerificationPayload>>()

  /**
   * The result is typed as the SingleValueCache interface, which hides SubjectCache from
   * consumers; the DAO is taken from the database passed in, so that database must already be
   * built.
   */
  fun provideStore(
    database: RegisterVerificationPayloadDatabase,
    subject: Subject<Option<RegisterVerificationPayload>>
  ): SingleValueCache<RegisterVerificationPayload> =
    SubjectCache(
      dao = database.getPayloadDao(),
      subject = subject
    )

  /**
   * Creates a new mapper on each call, typed to turn a Key into the payload type the store holds.
   */
  fun provideMapper(): Mapper<Key, RegisterVerificationPayload> =
    RegisterVerificationPayloadMapper()

  /**
   * Forwards every argument by name, so the call does not depend on the repository constructor's
   * parameter order, and a list this long cannot be misaligned by position.
   */
  fun provideRepository(
    logger: Logger,
    sendMsisdnVerificationService: SendMsisdnVerificationService,
    resendMsisdnVerificationService: ResendMsisdnVerificationService,
    verifyCodeService: VerifyCodeService,
    registerVerifyZenraVanService: RegisterVerifyZenraVanService,
    registerVerifyBanklinkService: RegisterVerifyBanklinkService,
    initESignatureRegisterVerificationService: InitESignatureRegisterVerificationService,
    initWelvaTixVerificationService: InitWelvaTixVerificationService,
    checkESignatureRegisterVerificationStateService: CheckESignatureRegisterVerificationStateService,
    checkWelvaTixVerificationStateService: CheckWelvaTixVerificationStateService,
    registerVerificationESignatureService: RegisterVerificationESignatureService,
    registerVerificationSmartIdService: RegisterVerificationSmartIdService,
    registerVerifyPreauthorizedBanklinkService: RegisterVerifyPreauthorizedBanklinkService,
    registerVerifyPreauthorizedESignatureService: RegisterVerifyPreauthorizedESignatureService,
    registerVerifyPreauthorizedSmartIdService: RegisterVerifyPreauthorizedSmartIdService,
    store: SingleValueCache<RegisterVerificationPayload>,
    mapper: Mapper<Key, RegisterVerificationPayload>
  ): RegisterVerificationRepository =
    RegisterVerificationRepository(
      logger = logger,
      sendMsisdnVerificationService = sendMsisdnVerificationService,
      resendMsisdnVerificationService = resendMsisdnVerificationService,
      verifyCodeService = verifyCodeService,
      registerVerifyZenraVanService = registerVerifyZenraVanService,
      registerVerifyBanklinkService = registerVerifyBanklinkService,
      initESignatureRegisterVerificationService = initESignatureRegisterVerificationService,
      initWelvaTixVerificationService = initWelvaTixVerificationService,
      checkESignatureRegisterVerificationStateService = checkESignatureRegisterVerificationStateService,
      checkWelvaTixVerificationStateService = checkWelvaTixVerificationStateService,
      registerVerificationESignatureService = registerVerificationESignatureService,
      registerVerificationSmartIdService = registerVerificationSmartIdService,
      registerVerifyPreauthorizedBanklinkService = registerVerifyPreauthorizedBanklinkService,
      registerVerifyPreauthorizedESignatureService = registerVerifyPreauthorizedESignatureService,
      registerVerifyPreauthorizedSmartIdService = registerVerifyPreauthorizedSmartIdService,
      store = store,
      mapper = mapper
    )

  /**
   * The database file is named after the class's simple name, so renaming the class points to a
   * new, empty database. fallbackToDestructiveMigration drops and recreates the tables when the
   * schema version changes without a matching migration, discarding any stored payload instead of
   * failing to open.
   */
  fun provideDatabase(context: Context): RegisterVerificationPayloadDatabase =
    Room.databaseBuilder(
      context,
      RegisterVerificationPayloadDatabase::class.java,
      RegisterVerificationPayloadDatabase::class.java.simpleName
    ).fallbackToDestructiveMigration().build()
}
