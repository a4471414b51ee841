/*
 * Fetches the internet security web URL for the selected number: getStream takes only the first
 * selected msisdn, requests the URL with its account number and number, and exposes the single
 * result as an Observable.
 */
package additionalservices2

import interactor.StreamInteractor
import io.reactivex.Observable
import app.logging.Logger
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import lv.bite.manabite.network.services.api.norsavel.additionalservices.GetInternetSecurityWebUrlService
import app.insurance.InternetSecurityUrlResponse
import msisdn.GetSelectedMsisdnInteractor

class GetInternetSecurityBrowserUrlInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val getInternetSecurityWebUrlService: GetInternetSecurityWebUrlService,
) : StreamInteractor<InternetSecurityUrlResponse> {
    private fun fetchWebUrl(msisdn: BillingAccounts.BillingAccount.Msisdn) = getInternetSecurityWebUrlService
        .getWebUrl(msisdn.accountNumber, msisdn.msisdn)

    override fun getStream(): Observable<InternetSecurityUrlResponse>
        {
            logger.debug(TAG, "getStream()")

            // firstOrError makes the stream emit at most once and complete; it fails if the msisdn
            // stream completes empty, and later selection changes are not followed.
            return getSelectedMsisdnInteractor
                .stream
                .firstOrError()
                .flatMap { fetchWebUrl(msisdn = it) }
                .toObservable()
        }

    companion object {
        private const val TAG = "GetInternetSecurityBrowserUrlInteractor"
    }
}
