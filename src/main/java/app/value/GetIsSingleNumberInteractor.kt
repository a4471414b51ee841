/*
 * Turns the stream of selected billing accounts into a stream of booleans. Each emitted account is
 * reduced to its permissions list and passed to the injected predicate. With
 * HasPartialAccountPredicate, the stream emits true when that list contains PARTIAL_ACCOUNT.
 */
package app.value

import app.interactors.GetSelectedBillingAccountInteractor
import app.logging.Logger
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount

class GetIsSingleNumberInteractor(
    private val logger: Logger,
    private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
    private val getIsSingleNumberFunction: HasPartialAccountPredicate
) :
    StreamInteractor<Boolean> {

    internal companion object {
        private const val TAG = "GetIsSingleNumberInteractor"
    }

    override fun getStream(): Observable<Boolean> {
        logger.debug(TAG, "getStream()")
        return getSelectedBillingAccountInteractor.getStream()
            .map(this::extractAccounts)
            .map(getIsSingleNumberFunction)
    }

    private fun extractAccounts(it: BillingAccount) = it.permissions
}
