package register.verification

import app.logging.Logger
import auth.model.RequestState
import io.reactivex.Completable
import io.reactivex.Single
import smartid3.SmartIdApi

/**
 * The Smart-ID session of a registration's identity verification: started by
 * [RegisterVerificationRepository.initWelvaTixVerification], which keeps its hash; its state is
 * read from GET v1/registration/smartid/{hash}.
 */
class RegisterSmartIdSessionApi(
    private val logger: Logger,
    private val registerVerificationRepository: RegisterVerificationRepository
) : SmartIdApi {

    override fun fetchSession(): Single<RequestState> {
        logger.debug(TAG, "fetchSession()")
        return registerVerificationRepository.getSmartIdState()
    }

    /** The registration's session has no cancel call: it is left to end on the server. */
    override fun cancelSession(): Completable = Completable.complete()

    override fun submitCode(code: String, value: String): Single<String> =
        registerVerificationRepository.initWelvaTixVerification(code, value)

    companion object {
        private const val TAG = "RegisterSmartIdSessionApi"
    }
}
