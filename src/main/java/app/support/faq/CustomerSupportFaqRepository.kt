/*
 * Serves FAQs for a language from the local store and fetches them from the network when the store
 * has none, or when no fetch has succeeded yet and a connection is reported.
 * getCustomerSupportFaqs observes the store, and each emission goes through loadFaqsIfNeeded,
 * which may run fetchFaqs; fetched items get their language set and are saved back into the store.
 * The isFetching and wasFetched flags are shared across these steps to skip overlapping and
 * repeated fetches. postFaqRate sends ratings separately and does not touch the store.
 */
package app.support.faq

import app.creditlimit.transformer.OptionalValueTransformer
import app.faq.FaqRateRequest
import app.faq.FaqResponse
import app.format.NetworkConnectionUtils
import app.logging.Logger
import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import mapping.Mapper
import customersupport4.FaqRateData
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import lv.bite.manabite.network.services.api.customersupport.faq.GetFaqService
import lv.bite.manabite.network.services.api.customersupport.faq.PostFaqRateService
import option.Option
import io.reactivex.schedulers.Schedulers

class CustomerSupportFaqRepository(
    private val logger: Logger,
    private val getFaqService: GetFaqService,
    private val customerSupportFaqStore: CustomerSupportFaqStore,
    private val postFaqRateService: PostFaqRateService,
    private val customerSupportFaqMapper: Mapper<FaqResponse, List<CustomerSupportFaq>>,
    private val networkConnectionUtils: NetworkConnectionUtils
) {
    /**
     * Set when fetchFaqs builds the request chain, before anyone subscribes, and cleared on
     * complete, error or finally; while it is set, fetchFaqs returns an already completed
     * Completable instead of a request.
     */
    private var isFetching = false
    /**
     * Set only after a fetch completes, and never cleared, so this instance then serves cached
     * data without refetching.
     */
    private var wasFetched = false

    private fun fetchFaqs(language: String): Completable {
        logger.debug("CustomerSupportFaqRepository", "fetchCustomerSupportFaqs()")
        return if (!isFetching) {
            isFetching = true
            getFaqService
                .getFaqService(language)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .compose(ApiErrorSingleTransformer.create())
                .toObservable()
                .map(customerSupportFaqMapper)
                .flatMapCompletable {
                    storeFaqs(language, it)
                }
                .doOnComplete { onFetchComplete() }
                .doOnError { onFetchError(it) }
                .doFinally { onFetchFinally() }
        } else {
            Completable.complete()
        }
    }

    private fun storeFaqs(language: String, list: List<CustomerSupportFaq>): CompletableSource {
        // Each item is tagged with the requested language before saving, because the mapper leaves
        // language at its default.
        list.forEach { it.language = language }
        return customerSupportFaqStore.saveAll(list)
    }

    private fun onFetchComplete() {
        isFetching = false
        wasFetched = true
    }

    private fun onFetchError(e: Throwable) {
        isFetching = false
    }

    private fun onFetchFinally() {
        isFetching = false
    }

    private fun loadFaqsIfNeeded(
        language: String,
        cached: Option<List<CustomerSupportFaq>>
    ): ObservableSource<Option<List<CustomerSupportFaq>>> {
        return when {
            // Example: the store emits none, so a fetch runs and then the same none is emitted
            // again. The value passed on is always the pre-fetch cached option, not the fetched
            // list.
            cached.isEmpty() || shouldRefetch() -> fetchFaqs(language).andThen(Observable.just(cached))
            else -> Observable.just(cached)
        }
    }

    /**
     * True only before the first successful fetch and while a connection is reported.
     */
    private fun shouldRefetch() = !wasFetched && networkConnectionUtils.isConnected()

    fun getCustomerSupportFaqs(language: String): Observable<List<CustomerSupportFaq>> {
        logger.debug("CustomerSupportFaqRepository", "getCustomerSupportFaqs()")
        return customerSupportFaqStore.observeFaqs(language)
            .flatMap { loadFaqsIfNeeded(language, it) }
            .compose(OptionalValueTransformer.create())
    }

    fun postFaqRate(faqRateData: FaqRateData): Completable {
        logger.debug("CustomerSupportFaqRepository", "postFaqRate()")
        return postFaqRateService
            .postFaqRateService(faqRateData.id, FaqRateRequest(faqRateData.rate.getRate()))
            .compose(ApiErrorCompletableTransformer.create())
    }

    companion object {

    }
}
