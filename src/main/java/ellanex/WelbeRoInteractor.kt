/*
 * Produces the stream of leased devices for the currently selected number as display items. Each
 * selected Msisdn, and then each single-number flag, restarts the pipeline through switchMap, so
 * only the latest selection is being fetched. Translations, user language and lease data are
 * combined and passed to WelbeRoMapper, which builds the list. The devices-purchases permission
 * stream decides whether lease data comes from the repository.
 */
package ellanex

import app.welbero.WelbeRo
import app.welbero.WelbeRoRepository
import interactor.StreamInteractor
import io.reactivex.Observable
import javax.inject.Inject
import app.factories.GetUserLanguageInteractor
import device.lease.DeviceItem.DeviceOnLease
import app.logging.Logger
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import option.Option
import billing.permissions.HasDevicesPurchasesPermissionInteractor
import msisdn.GetSelectedMsisdnInteractor
import app.value.GetIsSingleNumberInteractor
import translations.TranslationsProvider

/**
 * The interactor exposes Option-wrapped lists, and a failure in the combined stream becomes an
 * empty list instead of an error.
 */
class WelbeRoInteractor @Inject constructor(
    private val logger: Logger,
    private val translationsProvider: TranslationsProvider,
    private val welbeRoRepository: WelbeRoRepository,
    private val welbeRoMapper: WelbeRoMapper,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val getUserLanguageInteractor: GetUserLanguageInteractor,
    private val hasDevicesPurchasesViewPermissionInteractor: HasDevicesPurchasesPermissionInteractor,
    private val getIsSingleNumberInteractor: GetIsSingleNumberInteractor
) : StreamInteractor<Option<ArrayList<DeviceOnLease>>> {

    override fun getStream(): Observable<Option<ArrayList<DeviceOnLease>>> {
        logger.debug(TAG, "getStream()")
        return getSelectedMsisdnInteractor.getStream()
            .switchMap {
                onSelectedMsisdn(it)
            }
    }

    /**
     * Called for every selected Msisdn, and switchMap unsubscribes the streams built for the
     * previous number.
     */
    private fun onSelectedMsisdn(msisdn: Msisdn): io.reactivex.ObservableSource<Option<ArrayList<DeviceOnLease>>> {
        logger.debug(TAG, "getSelectedMsisdnInteractor $msisdn")
        // combineLatest emits nothing until translations, language and lease data have each
        // emitted once, and then remaps on every later change. After an error, the just()
        // replacement completes, so later translation or language changes go unseen until the
        // single-number flag or the number emits again.
        return getIsSingleNumberInteractor.getStream().switchMap { isSingleNumber ->
            Observable.combineLatest(
                translationsProvider.getTranslations(),
                getUserLanguageInteractor.getStream(),
                getWelbeRoObservable(msisdn, isSingleNumber),
                welbeRoMapper
            ).onErrorResumeNext { _: Throwable ->
                Observable.just(Option.some(ArrayList<DeviceOnLease>()))
            }
        }
    }

    /**
     * Permission changes also pass through switchMap, so losing the permission drops the
     * repository stream for the current number.
     */
    private fun getWelbeRoObservable(
        msisdn: Msisdn,
        isSingleNumberOfServices: Boolean
    ): io.reactivex.Observable<Option<WelbeRo>> {
        logger.debug(
            TAG, with(msisdn) {
                "getWelbeRoObservable() accountNumber=$accountNumber, msisdn=${msisdn.msisdn}, isSingleNumber=$isSingleNumberOfServices"
            }
        )

        // Without the view permission the repository is not queried. A WelbeRo built from
        // the account number alone is emitted instead.
        return hasDevicesPurchasesViewPermissionInteractor.getStream().switchMap { hasDevicesPurchasesViewPermission ->
            if (hasDevicesPurchasesViewPermission) {
                welbeRoRepository.observeDevices(msisdn.accountNumber, msisdn.msisdn, isSingleNumberOfServices)
            } else {
                Observable.just(Option.some(WelbeRo(msisdn.accountNumber)))
            }
        }
    }

    companion object {
        private const val TAG = "GetWelbeRoInteractor"
    }
}
