/*
 * A thin SingleInteractor that logs its params and passes them straight to the repository's
 * Smart-ID login init, returning that String Single unchanged.
 */
package smartid.login

import app.authentication.di.AuthenticationRepository
import app.logging.Logger
import auth.model.InitSmartIdData
import interactor.SingleInteractor
import io.reactivex.Single

class InitSmartIdLoginInteractor(
    private val logger: Logger,
    private val authenticationRepository: AuthenticationRepository,
) : SingleInteractor<InitSmartIdData, String> {

    companion object {
        private const val TAG = "InitSmartIdLoginInteractor"
    }

    /**
     * No scheduler is applied here, so the caller decides threading, as SmartIdLoginViewModel
     * does.
     */
    override fun getSingle(params: InitSmartIdData): Single<String> {
        logger.debug(TAG, "getSingle(), params=$params")
        return authenticationRepository
            .initSmartIdLogin(params)
    }
}
