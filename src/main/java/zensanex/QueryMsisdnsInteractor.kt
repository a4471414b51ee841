/*
 * Builds a stream of msisdns that match a search text. Each list of accounts from the repository
 * goes through two switchMap steps. First, a list of msisdns is picked for the given text. Then
 * only the entries that match the text are kept. The result is copied into an ArrayList. The
 * search matcher and the selected-account interactor are the only other collaborators, and no
 * state is held between calls.
 */
package zensanex

import app.interactors.GetSelectedBillingAccountInteractor
import billing.BillingAccountsDao
import mappers.MsisdnsMapper
import core.IsTextFoundInSearchInteractor
import core.SearchData
import app.logging.Logger
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import interactor.ObservableInteractor

class QueryMsisdnsInteractor(
    private val logger: Logger,
    private val billingAccountsRepository: BillingAccountsDao,
    private val msisdnsMapper: MsisdnsMapper,
    private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
    private val getIsTextFoundInSearchInteractor: IsTextFoundInSearchInteractor
) : ObservableInteractor<String, ArrayList<Msisdn>> {

    companion object {
        private const val TAG = "QueryMsisdnsInteractor"
    }

    /**
     * The log line runs once, when getStream is called, not on each subscription. Its return value
     * is dropped by let.
     */
    override fun getStream(params: String): Observable<ArrayList<Msisdn>> =
        logger
            .log(TAG, "getStream(), params=$params")
            .let {
                // If the repository emits new accounts, switchMap drops the inner selection and
                // filter still running for the old emission, so subscribers get a result only for
                // the latest accounts.
                billingAccountsRepository
                    .getAccounts()
                    .switchMap { selectBillingAccounts(params, it) }
                    .switchMap { filterMsisdns(params, it) }
                    .map { ArrayList(it) }
            }

    // With a search text all accounts are mapped, otherwise only the selected account's msisdns are used
    private fun selectBillingAccounts(params: String, billingAccounts: List<BillingAccount>) =
        if (params.isNotEmpty())
            Observable.just(billingAccounts)
                .map(msisdnsMapper)
        else
            getSelectedBillingAccountInteractor
                .getStream()
                .map { it.msisdns }

    /**
     * toList emits a single list once the just() source completes. An empty input gives an empty
     * list, not an empty stream.
     */
    private fun filterMsisdns(params: String, billingAccount: ArrayList<Msisdn>) =
        Observable.just(billingAccount)
            .flatMapIterable { it }
            .filter {
                matchesSearch(params, it)
            }.toList()
            .toObservable()

    /**
     * The text has whitespace trimmed, then '+' trimmed from both ends. For example, " +37120 "
     * becomes "37120" and is looked up in the number and name joined together. If the text is
     * blank after trimming, every entry matches. An entry with an empty number never matches.
     */
    private fun matchesSearch(params: String, msisdn: Msisdn) =
        params.trim().trim('+').let {
            (getIsTextFoundInSearchInteractor.isTextFound(
                SearchData(
                    it,
                    "${msisdn.msisdn}${msisdn.name}"
                )
            ) ||
                    it.trim().isEmpty())
                    &&
                    msisdn.msisdn.isNotEmpty()
        }
}
