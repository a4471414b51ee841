/*
 * Sends a feedback request through the topic repository as a Completable, adding only a debug log
 * line before the call. It does not subscribe to, retry or change the returned Completable, so
 * errors and completion reach the caller as the repository produces them.
 */
package app.customersupport2

import app.logging.Logger
import customersupport2.CustomerSupportFeedbackTopicRepository
import feedback.FeedbackRequest
import interactor.CompletableInteractor
import io.reactivex.Completable

class PostCustomerSupportFeedbackInteractor(
    private val logger: Logger,
    private val customerSupportFeedbackTopicRepository: CustomerSupportFeedbackTopicRepository
) : CompletableInteractor<FeedbackRequest> {

    /**
     * Logs the call, then passes params unchanged to sendFeedback and returns its result.
     */
    override fun request(params: FeedbackRequest): Completable {
        logger.debug(TAG, "getStream()")
        return customerSupportFeedbackTopicRepository.sendFeedback(params)
    }

    companion object {
        private const val TAG = "PostCustomerSupportFeedbackInteractor"
    }
}
