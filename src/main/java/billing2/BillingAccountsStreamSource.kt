/*
 * Exposes the DAO's account stream as a StreamInteractor, copying each emitted List into a new
 * ArrayList so consumers get the ArrayList type the view layer binds to.
 */
package billing2

import billing.BillingAccountsDao
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount

class BillingAccountsStreamSource constructor(private val billingAccountsRepository: BillingAccountsDao) :
    StreamInteractor<ArrayList<BillingAccount>> {

    override fun getStream(): Observable<ArrayList<BillingAccount>> =
        billingAccountsRepository.getAccounts()
            .map { list ->
                mapToArrayList(list)
            }

    private fun mapToArrayList(list: List<BillingAccount>): ArrayList<BillingAccount> {
        return ArrayList(list)
    }
}
