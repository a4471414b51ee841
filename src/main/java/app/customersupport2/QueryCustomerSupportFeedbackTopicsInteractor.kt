/*
 * Exposes the repository's stream of feedback topics as an Observable of ArrayList, for consumers
 * that need that concrete list type. Each emitted list is copied into a new ArrayList, so changes
 * to that copy do not touch the repository's list. Errors and completion pass through the map
 * unchanged.
 */
package app.customersupport2

import app.logging.Logger
import customersupport2.CustomerSupportFeedbackTopic
import customersupport2.CustomerSupportFeedbackTopicRepository
import interactor.StreamInteractor
import io.reactivex.Observable

class QueryCustomerSupportFeedbackTopicsInteractor(
    private val logger: Logger,
    private val customerSupportFeedbackTopicRepository: CustomerSupportFeedbackTopicRepository
) : StreamInteractor<ArrayList<CustomerSupportFeedbackTopic>> {

    override fun getStream(): Observable<ArrayList<CustomerSupportFeedbackTopic>> {
        logger.debug(TAG, "getStream()")
        return customerSupportFeedbackTopicRepository
            .getCustomerSupportFeedbackTopicsStores()
            .map { toArrayList(it) }
    }

    private fun toArrayList(customerSupportFeedbackTopics: List<CustomerSupportFeedbackTopic>): ArrayList<CustomerSupportFeedbackTopic> {
        return ArrayList(customerSupportFeedbackTopics)
    }

    companion object {
        private const val TAG = "QueryCustomerSupportFeedbackTopicsInteractor"
    }
}
