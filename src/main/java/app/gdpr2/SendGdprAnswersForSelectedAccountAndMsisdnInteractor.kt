/*
 * Checks the account and msisdn, then hands all four consent values to
 * GdprRepository.sendGdprAnswers and returns its Completable unchanged.
 */
package app.gdpr2

import app.gdpr4.GdprRepository
import app.gdpr4.SendGdprAnswersRequest
import app.logging.Logger
import io.reactivex.Completable
import interactor.CompletableInteractor

class SendGdprAnswersForSelectedAccountAndMsisdnInteractor(
        private val logger: Logger,
        private val gdprRepository: GdprRepository
) : CompletableInteractor<SendGdprAnswersForSelectedAccountAndMsisdnInteractorData> {

    override fun request(params: SendGdprAnswersForSelectedAccountAndMsisdnInteractorData): Completable {
        logger.debug(TAG, "request()")
        // These checks throw from request itself, before any Completable exists, so callers get
        // the exception directly rather than through onError. The account check runs first.
        if (params.account.isNullOrBlank())
            throw Exception("Invalid account number")
        if (params.msisdn.isNullOrBlank())
            throw Exception("Invalid msisdn number")
        // Switch values stay nullable and keep their first-to-fourth order in the request.
        return gdprRepository.sendGdprAnswers(
                SendGdprAnswersRequest(
                        params.account,
                        params.msisdn,
                        params.firstConsentSwitch,
                        params.secondConsentSwitch,
                        params.thirdConsentSwitch,
                        params.fourthConsentSwitch
                ),
        )
    }

    companion object {
        private const val TAG = "SendGdprAnswersForSelectedAccountAndMsisdnInteractor"
    }
}
