/*
 * Wraps three Smart-ID authorization services behind SmartIdApi, and they share one session value.
 * submitCode must succeed first: mapping its response stores the hash in code. fetchSession and
 * cancelSession then send that stored value. fetchSession turns the reported state string into a
 * RequestState, and cancelSession calls the verify service. Before submitCode succeeds, both later
 * calls send an empty string.
 */
package smartid3

import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import app.logging.Logger
import app.smartid.state.CheckSmartIdStateResponse
import auth.model.RequestState
import io.reactivex.Completable
import io.reactivex.Single
import lv.bite.manabite.network.services.api.smartidauthorize.AuthorizeSmartIdService
import lv.bite.manabite.network.services.api.smartidauthorize.CheckSmartIdAuthorizationStateService
import lv.bite.manabite.network.services.api.smartidauthorize.InitSmartIdAuthorizationService
import smartid2.InitSmartIdRequest
import smartid2.InitSmartIdResponse

class SmartIdAuthorizeRepositoryImpl(
  private val logger: Logger,
  private val initSmartIdAuthorizationService: InitSmartIdAuthorizationService,
  private val checkSmartIdAuthorizationStateService: CheckSmartIdAuthorizationStateService,
  private val authorizeSmartIdService: AuthorizeSmartIdService,
) : SmartIdApi {

  companion object {
    private const val className = "SmartIdAuthorizeRepositoryImpl"
  }

  /**
   * Holds one session at a time. Each successful submitCode overwrites it.
   */
  private var code = ""

  /**
   * A null state is passed on as an empty string.
   */
  private fun toSmartIdState(it: CheckSmartIdStateResponse) =
    RequestState.fromState(it.state.orEmpty())

  // Keeps the session value for the later state and verify requests and returns the code.
  private fun storeSessionCode(it: InitSmartIdResponse): String {
    // The hash is stored before code is read. A null in either field throws inside map, and the
    // subscriber receives it as an error.
    code = it.hash!!
    return it.code!!
  }

  override fun submitCode(personalCode: String, country: String): Single<String> {
    logger.debug(className, message = "initSmartIdAuthorization(), personalCode=$personalCode, country=$country")
    return initSmartIdAuthorizationService.initSmartId(InitSmartIdRequest(personalCode, country))
      .compose(ApiErrorSingleTransformer.create())
      .map { storeSessionCode(it) }
  }

  override fun fetchSession(): Single<RequestState> {
    logger.debug(className, message = "getSmartIdState()")
    return checkSmartIdAuthorizationStateService.checkSmartIdState(code).map { toSmartIdState(it) }
  }

  override fun cancelSession(): Completable {
    logger.debug(className, message = "authorizeSmartId()")
    return authorizeSmartIdService.verify(code).compose(ApiErrorCompletableTransformer.create())
  }


}
