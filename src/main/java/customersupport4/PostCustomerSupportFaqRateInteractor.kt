/*
 * Sends one FAQ rating by delegating to the repository's postFaqRate and returning its Completable
 * unchanged; the ViewModel subscribes to it on the io scheduler and observes completion on the
 * main thread.
 */
package customersupport4

import app.logging.Logger
import app.support.faq.CustomerSupportFaqRepository
import io.reactivex.Completable
import interactor.CompletableInteractor

class PostCustomerSupportFaqRateInteractor(
    private val logger: Logger,
    private val customerSupportFaqRepository: CustomerSupportFaqRepository
) : CompletableInteractor<FaqRateData> {

    override fun request(params: FaqRateData): Completable {
        logger.debug(TAG, "request()")
        return customerSupportFaqRepository.postFaqRate(params)
    }

    companion object {
        private const val TAG = "PostCustomerSupportFaqRateInteractor"
    }


}
