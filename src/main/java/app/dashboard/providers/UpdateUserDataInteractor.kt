/*
 * Refreshes cached user data once sync is enabled on the billing accounts repository. request()
 * reads the first selected-number option and the first selected billing account, builds an array
 * of fetch and clear Completables, and runs them together with mergeArray. Account-level tasks are
 * added in every case. Per-number tasks are added only when a number is selected, and some of them
 * are gated by the first value of a permission stream. Several tasks swallow errors with
 * onErrorComplete, while the rest can fail the whole request.
 */
package app.dashboard.providers

import app.creditlimit.UpdateCreditLimitInteractor
import app.creditlimit.transformer.OptionalValueTransformer
import app.features.repository.FeaturesRepository
import app.welbero.WelbeRoRepository
import app.gdpr4.GdprRepository
import app.interactors.GetSelectedBillingAccountInteractor
import app.invoices.InvoicesRepository
import app.logging.Logger
import app.tariffplan2.TariffPlanRepository
import app.mivavik.MivaVikRepository
import app.tvservices.TvServicesRepository
import additionalservices.AdditionalServiceRepository
import billing.BillingAccountsRepository
import billing.permissions.HasDevicesPurchasesPermissionInteractor
import billing.permissions.HasInvoicesViewPermissionInteractor
import billing.permissions.HasNorsaVelViewPermissionInteractor
import esim.UpdateNumberDuplicateInteractor
import io.reactivex.Completable
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import interactor.Interactor
import pelderio.BillingAccountRepository
import pelderio.PeldeRio
import msisdn.GetSelectedMsisdnOptionInteractor
import serviceblocking.ServiceBlockingRepository
import app.value.GetIsSingleNumberInteractor
import retrofit2.HttpException
import lorsatix.LorsaTixRepository
import option.Option
import msisdnstopuphistory.MsisdnsTopUpHistoryRepository
import app.offers.repository.OffersRepository
import repository.PassphraseRepository

class UpdateUserDataInteractor(
    private val logger: Logger,
    private val billingAccountsRepository: BillingAccountsRepository,
    private val msisdnsInfoRepository: BillingAccountRepository,
    private val invoicesRepository: InvoicesRepository,
    private val msisdnsTopUpHistoryRepository: MsisdnsTopUpHistoryRepository,
    private val offersRepository: OffersRepository,
    private val tariffPlanRepository: TariffPlanRepository,
    private val additionalServiceRepository: AdditionalServiceRepository,
    private val lorsaTixRepository: LorsaTixRepository,
    private val passphraseRepository: PassphraseRepository,
    private val mivaVikRepository: MivaVikRepository,
    private val serviceBlockingRepository: ServiceBlockingRepository,
    private val tvServicesRepository: TvServicesRepository,
    private val featuresRepository: FeaturesRepository,
    private val updateNumberDuplicateInteractor: UpdateNumberDuplicateInteractor,
    private val gdprRepository: GdprRepository,
    private val welbeRoRepository: WelbeRoRepository,
    private val hasInvoicesViewPermissionInteractor: HasInvoicesViewPermissionInteractor,
    private val hasNorsaVelViewPermissionInteractor: HasNorsaVelViewPermissionInteractor,
    private val getSelectedMsisdnOptionInteractor: GetSelectedMsisdnOptionInteractor,
    private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
    private val hasDevicesPurchasesViewPermissionInteractor: HasDevicesPurchasesPermissionInteractor,
    private val updateCreditLimitInteractor: UpdateCreditLimitInteractor,
    private val getIsSingleNumberInteractor: GetIsSingleNumberInteractor
) : Interactor {

    // andThen subscribes to the selection chain only after setSyncEnabled completes, so
    // collectCompletables runs after sync is enabled.
    override fun request(): Completable {
        logger.debug(LOG_TAG, "request()")
        return billingAccountsRepository
            .setSyncEnabled()
            .andThen(
                getSelectedMsisdnOptionInteractor.stream.firstOrError()
                    .flatMapCompletable { selectedMsisdnOption ->
                        getSelectedBillingAccountInteractor
                            .stream
                            .firstOrError()
                            .flatMapCompletable Completable@ { account ->
                                val completables = collectCompletables(account.accountNumber, selectedMsisdnOption)

                                // mergeArray runs all tasks concurrently and completes when every
                                // one completes. The first error from an unguarded task terminates
                                // the merge and disposes the others.
                                return@Completable Completable.mergeArray(*completables)
                            }
                    }
            )
    }

    // Five account-level tasks are always added. A selected number adds six more, giving 11, while
    // an empty Option leaves 5.
    private fun collectCompletables(accountNumber: String, selectedMsisdnOption: Option<Msisdn>): Array<Completable> {
        logger.debug(LOG_TAG, "collectCompletables(), accountNumber=$accountNumber, selectedMsisdnOption=$selectedMsisdnOption")
        val completables: MutableList<Completable> = mutableListOf()

        // Passphrase and credit-limit failures are swallowed. Failures from gdpr, TV contract
        // deletion and feature clearing are not, so they fail request().
        completables += passphraseRepository.fetchPassphrase(accountNumber).onErrorComplete()
        completables += gdprRepository.fetchGdpr()
        completables += updateCreditLimitInteractor.request().onErrorComplete()
        completables += tvServicesRepository.deleteContracts(accountNumber)
        completables += featuresRepository.clearFeatures()

        // PeldeRio, offers, LorsaTix and invoices carry no onErrorComplete here, so an error from
        // any of them fails the merge.
        selectedMsisdnOption.ifPresent { msisdn ->
            completables.addAll(
                listOf(
                    getFetchPeldeRioCompletable(msisdn),
                    getUpdateInvoicesCompletable(msisdn),
                    offersRepository.fetchOffers(accountNumber, msisdn.msisdn),
                    getUpdateNorsaVelAndItsTabsCompletable(
                        accountNumber = accountNumber,
                        msisdn = msisdn.msisdn,
                        isGo3 = msisdn.tariffType.isGo3()
                    ),
                    lorsaTixRepository.fetchLorsaTix(
                        billingAccount = accountNumber,
                        msisdn = msisdn.msisdn,
                        isTariffTypeGo3 = msisdn.tariffType.isGo3()
                    ),
                    getUpdateWelbeRoCompletable(accountNumber, msisdn.msisdn),
                )
            )
        }

        return completables.toTypedArray()
    }

    private fun getFetchPeldeRioCompletable(msisdn: Msisdn): Completable {
        logger.debug(LOG_TAG, "getFetchPeldeRioCompletable(), msisdn=$msisdn")
        return msisdnsInfoRepository.updateAccount(msisdn)
    }

    private fun getUpdateWelbeRoCompletable(accountNumber: String, msisdn: String): Completable {
        logger.debug(LOG_TAG, "getUpdateWelbeRoCompletable() accountNumber=$accountNumber, msisdn=$msisdn")
        val stream: Observable<Boolean> = hasDevicesPurchasesViewPermissionInteractor.stream
        // blockingGet runs while the task list is being built, even when the devices-purchases
        // permission later proves false. An empty stream makes it throw inside request()'s
        // flatMapCompletable, which fails request().
        val isSingleNumber = getIsSingleNumberInteractor.stream.firstOrError().blockingGet()
        val updateCompletable = welbeRoRepository.refreshDevices(accountNumber, msisdn, isSingleNumber).onErrorComplete()

        return getUpdateIfHasPermissionCompletable(stream, updateCompletable)
    }

    private fun getUpdateIfHasPermissionCompletable(hasPermissionObservable: Observable<Boolean>, updateCompletable: Completable): Completable {
        logger.debug(LOG_TAG, "getUpdateIfHasPermissionCompletable()")
        // Only the first permission value counts. Without permission, Completable.complete() is returned
        // in place of the update, and an empty permission stream fails.
        return hasPermissionObservable.firstOrError().flatMapCompletable { hasPermission ->
            when {
                hasPermission != true -> Completable.complete()
                else -> updateCompletable
            }
        }
    }

    // The type-dependent invoices Completable is built here but subscribed only when the first
    // permission value is true.
    private fun getUpdateInvoicesCompletable(msisdn: Msisdn): Completable {
        logger.debug(LOG_TAG, "getUpdateInvoicesCompletable(), msisdn=$msisdn")
        return getUpdateIfHasPermissionCompletable(
            hasPermissionObservable = hasInvoicesViewPermissionInteractor.stream,
            updateCompletable = getUpdateInvoicesCompletableAccordingToType(msisdn)
        )
    }

    private fun getUpdateInvoicesCompletableAccordingToType(msisdn: Msisdn): Completable {
        logger.debug(LOG_TAG, "getUpdateInvoicesCompletableAccordingToType(), msisdn=$msisdn")
        // Only the first value after the transformer is used. If none arrives before completion,
        // firstOrError fails this task and request().
        return msisdnsInfoRepository
            .observeAccount(msisdn, false)
            .compose(OptionalValueTransformer.create())
            .firstOrError()
            .flatMapCompletable {
                when {
                    // Prepaid numbers fetch top-up history and every other type fetches invoices.
                    // Both branches use the number's own accountNumber, not the selected billing
                    // account.
                    it.type == PeldeRio.MsisdnType.PREPAID -> msisdnsTopUpHistoryRepository.fetchTopUpHistory(
                        billingAccountNumber = msisdn.accountNumber,
                        msisdn = msisdn.msisdn
                    )

                    else -> invoicesRepository.fetchInvoices(msisdn.accountNumber)
                }
            }
    }

    private fun getUpdateNorsaVelAndItsTabsCompletable(accountNumber: String, msisdn: String, isGo3: Boolean): Completable {
        logger.debug(LOG_TAG, "getUpdateNorsaVelAndItsTabsCompletable(), accountNumber=$accountNumber, msisdn=$msisdn")
        // The five fetches swallow every error. The number-duplicate update swallows only HTTP
        // 404, so any other failure from it fails the merge and request().
        return getUpdateIfHasPermissionCompletable(
            hasPermissionObservable = hasNorsaVelViewPermissionInteractor.stream,
            updateCompletable = Completable.mergeArray(
                tariffPlanRepository.fetchNorsaVel(accountNumber, msisdn, isGo3).onErrorComplete(),
                additionalServiceRepository.fetchAdditionalServices(accountNumber, msisdn, isGo3).onErrorComplete(),
                mivaVikRepository.fetchMivaVik(accountNumber, msisdn, isGo3).onErrorComplete(),
                mivaVikRepository.fetchMivaVikLimits(accountNumber, msisdn, isGo3).onErrorComplete(),
                serviceBlockingRepository.fetchServiceBlockings(accountNumber, msisdn, isGo3).onErrorComplete(),
                updateNumberDuplicateInteractor.request().onErrorComplete { throwable ->
                    return@onErrorComplete (throwable as? HttpException)?.code() == 404
                }
            )
        )
    }

    companion object {
        private const val LOG_TAG = "UpdateUserDataInteractor"
    }
}
