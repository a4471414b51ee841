/*
 * Produces the FAQ list for one language, filtered by a search query. The repository's list is
 * flattened into single items, each FAQ is tested against the query over its question joined to
 * its answer, and the matches are collected back into an ArrayList. switchMap drops the filtering
 * of an older emission once a newer one arrives.
 */
package customersupport4

import app.logging.Logger
import app.support.faq.CustomerSupportFaq
import app.support.faq.CustomerSupportFaqRepository
import core.IsTextFoundInSearchInteractor
import core.SearchData
import interactor.ObservableInteractor
import io.reactivex.Observable

class QueryCustomerSupportFaqInteractor(
        private val logger: Logger,
        private val customerSupportFaqRepository: CustomerSupportFaqRepository,
        private val getIsTextFoundInSearchInteractor: IsTextFoundInSearchInteractor
) : ObservableInteractor<FaqSearchData, ArrayList<CustomerSupportFaq>> {

    override fun getStream(params: FaqSearchData): Observable<ArrayList<CustomerSupportFaq>> {
        logger.debug("QueryCustomerSupportFaqInteractor", "getStream(), params=$params")
        return customerSupportFaqRepository.getCustomerSupportFaqs(params.language)
                .switchMap { customerSupportFaqs ->
                    Observable.just(customerSupportFaqs)
                            .flatMapIterable { it }
                            .filter { customerSupportFaq ->
                                // a blank query keeps every FAQ
                                getIsTextFoundInSearchInteractor.isTextFound(SearchData(params.query, customerSupportFaq.question + customerSupportFaq.answer)) || params.query.trim().isEmpty()
                            }
                            .toList()
                            .toObservable()
                }
                .map { ArrayList(it) }
    }

    companion object
}
