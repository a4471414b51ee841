/*
 * Builds a stream of device-on-rent lists for the selected number. Each new msisdn, and then each
 * single-number flag, restarts the inner chain through switchMap. The inner chain combines the
 * latest translations, the user language and the entity stream, using DradaVelMapper as the
 * combiner. The entity comes from the repository only while the permission stream says true;
 * otherwise an entity built from just the account number is used. Any error in the combined stream
 * is replaced by a present, empty list.
 */
package app.injection.models

import app.dradavel.DradaVelEntity
import app.dradavel.DradaVelRepository
import app.logging.Logger
import billing.permissions.HasDevicesPurchasesPermissionInteractor
import device.lease.DeviceItem
import interactor.StreamInteractor
import io.reactivex.Observable
import app.factories.GetUserLanguageInteractor
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import translations.TranslationsProvider
import msisdn.GetSelectedMsisdnInteractor
import app.value.GetIsSingleNumberInteractor
import option.Option

class GetDradaVelInteractor(
    private val logger: Logger,
    private val dradaVelRepository: DradaVelRepository,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val getIsSingleNumberInteractor: GetIsSingleNumberInteractor,
    private val translationsProvider: TranslationsProvider,
    private val getUserLanguageInteractor: GetUserLanguageInteractor,
    private val dradaVelMapper: DradaVelMapper,
    private val hasDevicesPurchasesViewPermissionInteractor: HasDevicesPurchasesPermissionInteractor,
) : StreamInteractor<Option<ArrayList<DeviceItem.DeviceOnRent>>> {

    override fun getStream(): Observable<Option<ArrayList<DeviceItem.DeviceOnRent>>> {
        logger.debug(TAG, "getStream()")
        // switchMap drops the inner subscription for the previous number when a new msisdn
        // arrives, so results for an old number are not emitted.
        return getSelectedMsisdnInteractor.getStream().switchMap { msisdn ->
            logger.debug(TAG, "getSelectedMsisdnInteractor $msisdn")
            getIsSingleNumberInteractor.getStream().switchMap { isSingleNumber ->
                Observable.combineLatest(
                    translationsProvider.getTranslations(),
                    getUserLanguageInteractor.getStream(),
                    getDradaVelObservable(msisdn, isSingleNumber),
                    dradaVelMapper
                ).onErrorResumeNext { _: Throwable ->
                    Observable.just(Option.some(arrayListOf()))
                }
            }
        }
    }

    private fun getDradaVelObservable(
        msisdn: Msisdn,
        isSingleNumber: Boolean
    ): Observable<Option<DradaVelEntity>> {
        logger.debug(TAG, "getDradaVelObservable() accountNumber=${msisdn.accountNumber}, msisdn=${msisdn.msisdn}, isSingleNumber=$isSingleNumber")
            // A change in permission switches between a live repository call and the local entity
            // below.
            return hasDevicesPurchasesViewPermissionInteractor.getStream().switchMap { hasDevicesPurchasesViewPermission ->
                if (hasDevicesPurchasesViewPermission) {
                    dradaVelRepository.getDradaVel(msisdn.accountNumber, msisdn.msisdn, isSingleNumber)
                } else {
                    // No repository call is made here; the entity carries only the account number.
                    return@switchMap Observable.just(Option.some(DradaVelEntity(msisdn.accountNumber)))
                }
            }
        }

    companion object {
        private const val TAG = "GetDradaVelInteractor"
    }
}
