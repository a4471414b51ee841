/*
 * Streams the blocking state of whichever number is selected. For each selected number, the
 * repository's blocking entity and the edit-permission stream are combined by
 * ServiceBlockingMapper, so a new value from either source emits a fresh ServiceBlocking.
 */
package app.blocking

import msisdn.GetSelectedMsisdnInteractor
import app.creditlimit.transformer.OptionalValueTransformer
import app.logging.Logger
import billing.permissions.HasNorsaVelEditPermissionInteractor
import interactor.StreamInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import serviceblocking.ServiceBlockingRepository

class GetServiceBlockingInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val hasNorsaVelEditPermissionInteractor: HasNorsaVelEditPermissionInteractor,
    private val serviceBlockingMapper: ServiceBlockingMapper,
    private val serviceBlockingRepository: ServiceBlockingRepository
) : StreamInteractor<ServiceBlocking> {

    override fun getStream(): Observable<ServiceBlocking> {
        logger.debug(TAG, "getStream()")
        // switchMap disposes the previous number's combined stream when another number is
        // selected, so emissions for the old number stop. combineLatest emits nothing until both
        // sources have produced a value.
        return getSelectedMsisdnInteractor.getStream().switchMap { msisdn: BillingAccounts.BillingAccount.Msisdn ->
            Observable.combineLatest(serviceBlockingRepository.getServiceBlocking(msisdn.accountNumber, msisdn.msisdn, msisdn.tariffType.isGo3())
                .compose(
                    OptionalValueTransformer.create()
                ), hasNorsaVelEditPermissionInteractor.getStream(), serviceBlockingMapper)
        }
    }

    companion object {
        private const val TAG = "GetServiceBlockingInteractor"
    }
}
