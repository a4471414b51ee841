/*
 * Filters a list of account pairs against search text and returns the matches as a deferred
 * Single.
 */
package accountselect

import app.logging.Logger
import core.IsTextFoundInSearchInteractor
import core.SearchData
import interactor.SingleInteractor
import io.reactivex.Single

class QueryAccountsInteractor(private val logger: Logger, private val getIsTextFoundInSearchInteractor: IsTextFoundInSearchInteractor) :
    SingleInteractor<QueryAccountsInteractorData, ArrayList<Pair<String, String>>> {

    internal companion object {
        private const val TAG = "QueryAccountsInteractor"
    }

    override fun getSingle(params: QueryAccountsInteractorData): Single<ArrayList<Pair<String, String>>> {
        logger.debug(TAG, "getSingle(), params=$params")
        // fromCallable runs the filter only when subscribed, on whichever scheduler the caller
        // subscribes on.
        return Single.fromCallable { filterAccounts(params) }
    }

    // a blank search text matches every account
    private fun filterAccounts(params: QueryAccountsInteractorData): ArrayList<Pair<String, String>> {
        return ArrayList(
            params.accounts.filter {
                // Each pair is searched as first and second joined with no separator, and a null
                // first counts as empty, so (null, "123") is searched as "123".
                getIsTextFoundInSearchInteractor.isTextFound(SearchData(params.text, "${it.first ?: ""}${it.second}"))
                        || params.text.trim().isEmpty()
            }
        )
    }

}
