/*
 * Returns the SmartID session state as a Single by handing the call straight to fetchSession. Any
 * error from that call reaches the subscriber unchanged, since nothing here maps or catches it.
 */
package app.smartid.login

import app.logging.Logger
import auth.model.RequestState
import io.reactivex.Single
import smartid3.SmartIdApi

/**
 * SmartID login state fetch implementation
 */

class GetSmartIdLoginStateInteractor(
    private val logger: Logger,
    private val smartIdAuthorizeRepository: SmartIdApi
) {

    /**
     * Fetches latest SmartID login state
     */

    fun getLoginStateSingle(): Single<RequestState> {
        logger.info(TAG, "getSingle()")
        return smartIdAuthorizeRepository.fetchSession()
    }


    companion object {
        private const val TAG = "GetSmartIdLoginStateInteractor"
    }
}
