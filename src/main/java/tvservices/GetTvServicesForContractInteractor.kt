/*
 * Narrows the TV services stream to the products of the currently selected MSISDN. It joins the
 * full services stream with the selected-MSISDN stream, so switching the number re-filters the
 * latest services without fetching them again. Each services update is likewise filtered against
 * the current selection.
 */
package tvservices

import app.logging.Logger
import app.resource2.Resource
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import interactor.StreamInteractor
import msisdn.GetSelectedMsisdnInteractor
import io.reactivex.Observable

class GetTvServicesForContractInteractor constructor(
    private val logger: Logger,
    private val getTvServicesInteractor: GetTvServicesInteractor,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor
) : StreamInteractor<Resource<TvServices>> {

    companion object {}

    override fun getStream(): Observable<Resource<TvServices>> {
        logger.debug("GetTvServicesForContractInteractor", "getStream() $this")
        return Observable.combineLatest(
            getTvServicesInteractor.getStream(),
            getSelectedMsisdnInteractor.getStream(),
            ::filterByMsisdn
        )
    }

    // Keeps only the products that belong to the selected MSISDN.
    private fun filterByMsisdn(
        resource: Resource<TvServices>,
        selectedMsisdn: BillingAccounts.BillingAccount.Msisdn
    ): Resource<TvServices> {
        return resource.map {
            // Each product's email value is compared for equality with the selected MSISDN string.
            // When nothing matches, the result is an empty product list, not an error.
            val filtered = it.tvServiceProducts.filter { product ->
                product.email == selectedMsisdn.msisdn
            }
            // copy keeps all other TvServices fields and replaces only the product list.
            it.copy(tvServiceProducts = ArrayList(filtered))
        }
    }
}
