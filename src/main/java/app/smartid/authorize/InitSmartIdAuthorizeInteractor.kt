/*
 * Starts Smart-ID authorization by submitting the personal code and country from InitSmartIdData.
 * The String the API emits reaches callers unchanged; the view model passes it on as the
 * confirmation code.
 */
package app.smartid.authorize

import interactor.SingleInteractor
import app.logging.Logger
import auth.model.InitSmartIdData
import smartid3.SmartIdApi
import io.reactivex.Single

class InitSmartIdAuthorizeInteractor(
    private val logger: Logger,
    private val smartIdAuthorizeRepository: SmartIdApi
) : SingleInteractor<InitSmartIdData, String> {

    companion object {
        private const val TAG = "InitSmartIdAuthorizeInteractor"
    }

    override fun getSingle(params: InitSmartIdData): Single<String> {
        logger.debug(TAG, "getSingle(), params=${params}")
        return smartIdAuthorizeRepository.submitCode(params.personalCode, params.country)
    }
}
