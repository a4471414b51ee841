/*
 * Streams the GDPR consents together with a preselected account and MSISDN. It first reads the
 * selected MSISDN, then passes every Option of GDPR states from the repository through the mapper.
 * An empty Option stays empty.
 */
package app.gdpr2

import app.gdpr4.GdprRepository
import app.gdpr4.GdprState
import app.logging.Logger
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import mapping.Mapper
import msisdn.GetSelectedMsisdnInteractor
import option.Option

class GetAllGdprConsentsInteractor(
    private val logger: Logger,
    getAllGdprConsentsMapper: Mapper<GetAllGdprConsentsInteractorData, GetAllGdprConsentsInteractorResult>,
    private val gdprRepository: GdprRepository,
    getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
) :
    StreamInteractor<Option<GetAllGdprConsentsInteractorResult>> {

    private val mapper = getAllGdprConsentsMapper
    private val selectedMsisdnInteractor = getSelectedMsisdnInteractor

    override fun getStream(): Observable<Option<GetAllGdprConsentsInteractorResult>> {
        logger.debug(TAG, "getStream()")

        // firstOrError fixes the selection for the life of the stream, so later MSISDN changes are
        // ignored. A selection stream that completes empty ends this stream with an error.
        return selectedMsisdnInteractor.getStream()
            .firstOrError()
            .flatMapObservable(::fetchGdprStates)
    }

    private fun fetchGdprStates(selectedMsisdn: Msisdn) =
        gdprRepository.gdprStates()
            .map { it.attachSelectedMsisdn(selectedMsisdn) }

    private fun Option<List<GdprState>>.attachSelectedMsisdn(selectedMsisdn: Msisdn) =
        map { createGdprStateData(selectedMsisdn, it) }


    /**
     * An exception from the mapper is thrown inside RxJava's map, so it reaches subscribers as
     * onError.
     */
    private fun createGdprStateData(
        selectedMsisdn: Msisdn,
        it: List<GdprState>
    ) = GetAllGdprConsentsInteractorData(
        allGdprStates = it,
        selectedAccount = selectedMsisdn.accountNumber,
        selectedMsisdn = selectedMsisdn.msisdn
    ).run(mapper::apply)

    companion object {
        private const val TAG: String = "GetAllGdprConsentsInteractor"
    }
}
