/*
 * Turns the selected billing account into a stream of TV-service resources by looking services up
 * through the per-account interactor using the account's number.
 */
package tvservices

import app.interactors.GetSelectedBillingAccountInteractor
import interactor.StreamInteractor
import io.reactivex.Observable
import app.logging.Logger
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import app.resource2.Resource

class GetTvServicesInteractor(

    private val logger : Logger,
    private val getSelectedBillingAccountInteractor : GetSelectedBillingAccountInteractor,
    private val getTvServicesForBillingAccountInteractor : GetTvServicesForBillingAccountInteractor


) : StreamInteractor<Resource<TvServices>>
{
    companion object {}


    override fun getStream(): Observable<Resource<TvServices>>
    {
        logger.debug("GetTvServicesInteractor", "getStream()")

        // switchMap disposes the previous account's lookup when a new account is emitted, so
        // results for an old selection never reach subscribers.
        return getSelectedBillingAccountInteractor
            .getStream()
            .switchMap {
                this.fetchTvServices(it)
            }
    }

    private fun fetchTvServices(billingAccount : BillingAccount) : Observable<Resource<TvServices>>
    {
        return this.getTvServicesForBillingAccountInteractor.getStream(billingAccount.accountNumber)
    }
}
