package app.smartid.login

import app.authentication.di.AuthenticationRepository
import app.logging.Logger
import auth.model.InitSmartIdData
import auth.model.RequestState
import io.reactivex.Completable
import io.reactivex.Single
import lv.bite.manabite.network.services.limitedapi.smartid.checkstate.CheckSmartIdLoginStateService
import smartid3.SmartIdApi

/**
 * The Smart-ID session of a login: started by [AuthenticationRepository.initSmartIdLogin], which
 * keeps its hash; its state is read from GET v1/smartid/check/{hash}.
 */
class SmartIdLoginSessionApi(
    private val logger: Logger,
    private val authenticationRepository: AuthenticationRepository,
    private val checkSmartIdLoginStateService: CheckSmartIdLoginStateService
) : SmartIdApi {

    override fun fetchSession(): Single<RequestState> {
        logger.debug(TAG, "fetchSession()")
        return checkSmartIdLoginStateService.checkSmartIdState(authenticationRepository.smartIdSessionId)
            .map { RequestState.fromState(it.state.orEmpty()) }
    }

    /** The login's session has no cancel call: it is left to end on the server. */
    override fun cancelSession(): Completable = Completable.complete()

    override fun submitCode(code: String, value: String): Single<String> =
        authenticationRepository.initSmartIdLogin(InitSmartIdData(code, value))

    companion object {
        private const val TAG = "SmartIdLoginSessionApi"
    }
}
