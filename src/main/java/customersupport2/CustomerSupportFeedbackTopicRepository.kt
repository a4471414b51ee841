/*
 * Serves feedback topics from the local store and fills it from the network when needed, and posts
 * feedback directly. Each list emitted by the store passes through fetchTopicsIfNeeded. If the
 * list is empty, or no fetch has yet succeeded while the device is online, a fetch-map-save chain
 * runs before that same list is re-emitted. Two volatile flags are shared across these calls.
 * isFetching lets only one fetch chain be built at a time, and hasFetched stops further fetches
 * after the first success.
 */
package customersupport2

import apierror.ApiErrorCompletableTransformer
import apierror.ApiErrorSingleTransformer
import app.cache.KeyedCache
import app.creditlimit.transformer.OptionalValueTransformer
import app.format.NetworkConnectionUtils
import app.logging.Logger
import feedback.FeedbackRequest
import feedback.FeedbackTopicsResponse
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import lv.bite.manabite.network.services.api.customersupport.feedback.GetFeedbackTopicsService
import lv.bite.manabite.network.services.api.customersupport.feedback.PostFeedbackService
import option.Option

class CustomerSupportFeedbackTopicRepository constructor(
    private val logger: Logger,
    private val getFeedbackTopicsService: GetFeedbackTopicsService,
    private val customerSupportFeedbackTopicsStore: KeyedCache<String, CustomerSupportFeedbackTopic>,
    private val postFeedbackService: PostFeedbackService,
    private val customerSupportFeedbackTopicMapper: Function<FeedbackTopicsResponse, List<CustomerSupportFeedbackTopic>>,
    private val networkConnectionUtils: NetworkConnectionUtils
) {

    /**
     * This is set when the fetch chain is built, not when it is subscribed, and cleared by the
     * callbacks below.
     */
    @Volatile
    private var isFetching = false
    /**
     * This becomes true only after a fully successful fetch and save, and is never reset
     * afterwards.
     */
    @Volatile
    private var hasFetched = false

    fun getCustomerSupportFeedbackTopicsStores(): Observable<List<CustomerSupportFeedbackTopic>> {
        logger.debug(TAG, "getCustomerSupportFeedbackTopicsStores()")

        // A fetch error propagates through flatMap and terminates this stream.
        return customerSupportFeedbackTopicsStore.all
            .flatMap { fetchTopicsIfNeeded(it) }
            .compose(OptionalValueTransformer.create())
    }

    fun sendFeedback(feedbackRequest: FeedbackRequest): Completable {
        logger.debug(
            TAG,
            "sendFeedback()"
        )

        // Server-side errors are converted by ApiErrorCompletableTransformer. Nothing is cached
        // here.
        return postFeedbackService.postFeedbackService(feedbackRequest)
            .compose(ApiErrorCompletableTransformer.create())
    }

    private fun fetchCustomerSupportRetailStores(): Completable {
        logger.debug(TAG, "fetchCustomerSupportRetailStores()")

        // While a fetch is in flight, later requests get an already completed Completable, so
        // their list is emitted without waiting for that fetch.
        return if (!isFetching) {
            isFetching = true
            // The network call runs on io, while mapping and saving continue on the computation
            // scheduler.
            getFeedbackTopicsService.feedbackTopics
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .compose(ApiErrorSingleTransformer.create())
                .toObservable()
                .map(customerSupportFeedbackTopicMapper)
                .flatMapCompletable(::storeFeedbackTopics)
                .doOnComplete(::onFetchSuccess)
                .doOnError(::onFetchError)
                .doFinally(::onFetchComplete)
        } else {
            Completable.complete()
        }

    }

    private fun storeFeedbackTopics(feedbackTopics: List<CustomerSupportFeedbackTopic>): CompletableSource {
        return customerSupportFeedbackTopicsStore.saveAll(feedbackTopics)
    }

    private fun onFetchSuccess() {
        // doFinally below also clears isFetching. Only this path marks the topics as fetched.
        isFetching = false
        hasFetched = true
    }

    private fun onFetchError(throwable: Throwable) {
        // hasFetched stays false after an error, so a later non-empty emission retries when the
        // device is online.
        isFetching = false
    }

    private fun onFetchComplete() {
        isFetching = false
    }

    private fun fetchTopicsIfNeeded(topics: Option<List<CustomerSupportFeedbackTopic>>): ObservableSource<Option<List<CustomerSupportFeedbackTopic>>> {
        return if (topics.isEmpty() || shouldFetch()) {
            // andThen holds back the emission until the save completes. The emitted value is the
            // list as read before fetching, possibly still empty.
            fetchCustomerSupportRetailStores().andThen(Observable.just(topics))
        } else {
            Observable.just(topics)
        }
    }

    private fun shouldFetch(): Boolean {
        // Connectivity matters only here: an empty list triggers a fetch attempt even when
        // offline.
        return !hasFetched && networkConnectionUtils.isConnected
    }

    companion object {
        private const val TAG = "CustomerSupportFeedbackTopicRepository"
    }
}
