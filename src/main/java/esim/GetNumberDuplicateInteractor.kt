/*
 * Turns the currently selected number into a live NumberDuplicate value. It combines the
 * repository's duplicate record for that number with the number itself, an edit-permission flag
 * and a single-number flag. Each new selection from GetSelectedMsisdnInteractor restarts the
 * combination, and numberDuplicateMapper builds the result from the latest values of all four
 * sources.
 */
package esim

import msisdn.GetSelectedMsisdnInteractor
import app.creditlimit.transformer.OptionalValueTransformer
import app.logging.Logger
import app.numberduplicate.NumberDuplicateRepository
import app.value.GetIsSingleNumberInteractor
import billing.permissions.HasNorsaVelEditPermissionInteractor
import esim2.NumberDuplicate
import esim2.NumberDuplicateMapper
import interactor.StreamInteractor
import io.reactivex.Observable
import io.reactivex.ObservableSource
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts

class GetNumberDuplicateInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val hasNorsaVelEditPermissionInteractor: HasNorsaVelEditPermissionInteractor,
    private val numberDuplicateMapper: NumberDuplicateMapper,
    private val getIsSingleNumberInteractor: GetIsSingleNumberInteractor,
    private val numberDuplicateRepository: NumberDuplicateRepository
) : StreamInteractor<NumberDuplicate> {

    override fun getStream(): Observable<NumberDuplicate> {
        logger.debug(TAG, "getStream()")
        // switchMap drops the streams built for the previous number as soon as another number is
        // selected, so results for an old selection stop arriving.
        return getSelectedMsisdnInteractor.getStream()
            .switchMap { this.combineDuplicateStreams(it) }
    }

    private fun combineDuplicateStreams(msisdn: BillingAccounts.BillingAccount.Msisdn): ObservableSource<NumberDuplicate> {
        // combineLatest emits nothing until every source has emitted once. The number itself comes
        // from Observable.just, so it stays fixed while the other three sources may change.
        return Observable.combineLatest(
            numberDuplicateRepository.getNumberDuplicate(
                msisdn.accountNumber,
                msisdn.msisdn,
                msisdn.cardType,
                msisdn.tariffType.isGo3()
            )
                .compose(OptionalValueTransformer.create()),
            Observable.just<BillingAccounts.BillingAccount.Msisdn?>(msisdn),
            hasNorsaVelEditPermissionInteractor.getStream(),
            getIsSingleNumberInteractor.getStream(),
            numberDuplicateMapper
        )
    }

    companion object {
        private const val TAG = "GetNumberDuplicateInteractor"
    }
}
