/*
 * Emits the offer list for whichever MSISDN is currently selected. getStream follows the
 * selected-MSISDN stream, and switchMap drops the previous repository request whenever a new
 * selection arrives, so only offers for the latest selection come through. A present MSISDN is
 * looked up by its account number and number, and the response is passed through the mapper.
 */
package app.offers.interactor

import msisdn.GetSelectedMsisdnOptionInteractor
import interactor.StreamInteractor
import app.logging.Logger
import option.Option
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import offers2.OfferList
import app.offers.repository.OffersRepository
import offers.GetOffersResponse
import mapping.Mapper

class GetOffersInteractor(
    private val logger: Logger,
    private val offersRepository: OffersRepository,
    private val offerMapper: Mapper<Option<GetOffersResponse>, Observable<Option<OfferList>>>,
    private val getSelectedMsisdnOptionInteractor: GetSelectedMsisdnOptionInteractor
) :
    StreamInteractor<Option<OfferList>> {

    private fun offersForSelectedMsisdn(msisdnOption: Option<Msisdn>): Observable<Option<OfferList>> {
        logger.debug(TAG, "getSelectedMsisdnInteractor msisdnOption=$msisdnOption")
        // Without a selected MSISDN an empty offer list is emitted
        return msisdnOption.fold(::offersForMsisdn, { emptyOffersStream() })
    }

    private fun offersForMsisdn(msisdn: Msisdn): Observable<Option<OfferList>> =
        offersRepository.getOffers(msisdn.accountNumber, msisdn.msisdn).flatMap(offerMapper)

    /**
     * Absence gives Some of an empty OfferList, not None, so subscribers still receive a list.
     */
    private fun emptyOffersStream(): Observable<Option<OfferList>> = Observable.just(Option.some(OfferList()))

    override fun getStream(): Observable<Option<OfferList>> {
        logger.debug(TAG, "getStream()")
        return getSelectedMsisdnOptionInteractor.getStream().switchMap(::offersForSelectedMsisdn)
    }

    companion object {
        private const val TAG = "GetOffersInteractor"
    }
}
