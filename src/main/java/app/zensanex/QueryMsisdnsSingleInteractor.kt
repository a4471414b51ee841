/*
 * Filters a list of number pairs against search text on an Rx Single and delegates the match test
 * to the search interactor. The text is trimmed and stripped of leading plus signs. It is then
 * tested against the number and subtitle joined together. Entries with an empty number are always
 * dropped.
 */
package app.zensanex

import interactor.SingleInteractor
import app.logging.Logger
import core.IsTextFoundInSearchInteractor
import core.SearchData
import io.reactivex.Single

class QueryMsisdnsSingleInteractor(
    private val logger: Logger,
    private val getIsTextFoundInSearchInteractor: IsTextFoundInSearchInteractor
) : SingleInteractor<QueryMsisdnsInteractorData, ArrayList<Pair<String, String>>> {

    /**
     * Search for text in MSISDNs.
     *
     * Returns MSISDNs which match search text.
     */
    private fun filterMsisdns(data: QueryMsisdnsInteractorData): ArrayList<Pair<String, String>> {
        val filteredMsisdns = ArrayList<Pair<String, String>>()
        // Filter by search text
        data.msisdns.forEach { msisdn ->
            val searchText = data.text.trim().trimStart('+')
            val needle = msisdn.first + msisdn.second
            // This parses as (not found and search non-blank) or number empty. So a blank search
            // such as " " keeps every pair with a non-empty number, and a pair with an empty
            // number is rejected even when the text is found.
            val isMsisdnValid = if (!getIsTextFoundInSearchInteractor.isTextFound(SearchData(searchText, needle))
                    && searchText.trim().isNotEmpty() || msisdn.first.isEmpty())
                false
            else
                true

            if (isMsisdnValid) {
                filteredMsisdns.add(msisdn)
            }
        }

        return ArrayList(filteredMsisdns)
    }

    override fun getSingle(params: QueryMsisdnsInteractorData): Single<ArrayList<Pair<String, String>>> {
        logger.debug(TAG, "getSingle(), params=$params")

        // fromCallable defers filtering until subscription, so it runs on the caller's subscribeOn
        // scheduler, and any thrown exception is delivered as onError.
        return Single.fromCallable {
             filterMsisdns(params)
        }
    }

    companion object {
        private const val TAG = "QueryMsisdnsInteractor"
    }
}
