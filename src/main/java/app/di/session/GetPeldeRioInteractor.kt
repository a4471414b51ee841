/*
 * Builds the account view data as an Rx stream, for the selected number or, when no number is
 * selected, for the selected billing account. getStream branches on the selected-number option,
 * and both branches go through getPeldeRioViewData. That method combines the account, translations
 * and payments feature, then selectPeldeRioSource picks a mapper. Prepaid accounts map in one step
 * through prepaidPeldeRioMapper. Other accounts wait for invoices, both invoice permissions, the
 * single-number flag and TV services before postpaidPeldeRioMapper runs.
 */
package app.di.session

import app.interactors.GetSelectedBillingAccountInteractor
import app.brirara.inject.Features
import app.brirara.inject.GetFeatureInteractor
import interactor.ObservableInteractor
import app.invoices.Invoices
import app.invoices.InvoicesRepository
import io.reactivex.Observable
import app.logging.Logger
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import pelderio.BillingAccountRepository
import pelderio.PeldeRio
import app.value.GetIsSingleNumberInteractor
import option.Option
import billing.permissions.HasInvoicesEditPermissionInteractor
import billing.permissions.HasInvoicesViewPermissionInteractor
import app.resource2.dataOnly
import msisdn.GetSelectedMsisdnOptionInteractor
import translations.Translations
import translations.TranslationsProvider
import tvservices.GetTvServicesInteractor

/**
 * Every emission is an Option. A none is emitted only when the billing-account branch fails, and a
 * missing account still arrives as some of an empty PeldeRioViewData.
 */
class GetPeldeRioInteractor(
        private val logger: Logger,
        private val msisdnsInfoRepository: BillingAccountRepository,
        private val invoicesRepository: InvoicesRepository,
        private val getSelectedMsisdnOptionInteractor: GetSelectedMsisdnOptionInteractor,
        private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
        private val hasInvoicesEditPermissionInteractor: HasInvoicesEditPermissionInteractor,
        private val hasInvoicesViewPermissionInteractor: HasInvoicesViewPermissionInteractor,
        private val getIsSingleNumberInteractor: GetIsSingleNumberInteractor,
        private val getTvServicesInteractor: GetTvServicesInteractor,
        private val getFeatureInteractor: GetFeatureInteractor,
        private val prepaidPeldeRioMapper: PrepaidPeldeRioMapper,
        private val postpaidPeldeRioMapper: PostpaidPeldeRioMapper,
        private val translationsProvider: TranslationsProvider
) : ObservableInteractor<GetPeldeRioParams, Option<PeldeRioViewData>> {

    companion object {
        /**
         * Used as the tag for every log call in this class.
         */
        private const val TAG = "getPeldeRioInteractor"
    }

    override fun getStream(params: GetPeldeRioParams): Observable<Option<PeldeRioViewData>> {
        // The value returned by the logger is ignored. let only makes sure the log call runs
        // before the stream is built.
        return logger
                .log(TAG, "getStream(), params=$params")
                .let {
                    // Each emission of this option picks one of the two branches below.
                    getSelectedMsisdnOptionInteractor.stream
                }
                .switchMap {
                    // none means no number is selected, so the data is built from the selected
                    // billing account. some builds it from the chosen number directly.
                    it.fold(
                            none = {
                                getSelectedBillingAccountViewData(
                                        params = params
                                )
                            },
                            some = { selectedMsisdn ->
                                getPeldeRioViewData(
                                        msisdn = selectedMsisdn,
                                        shouldCheckForUpdates = params.shouldCheckForUpdates
                                ).flatMap { it }.map { Option.some(it) }
                            }
                    )
                }
    }

    /**
     * Selects fitting msisdn info mapper for the data
     */
    private fun getPeldeRioViewData(
            msisdn: Msisdn,
            shouldCheckForUpdates: Boolean
    ): Observable<Observable<PeldeRioViewData>> {
        // This returns a stream of streams. Both callers flatten it with flatMap, so an inner
        // stream is not disposed when a newer one is built after a later account, translation or
        // feature emission.
        return logger
                .log(TAG, "getPeldeRioViewData(), msisdn=$msisdn, shouldCheckForUpdates=$shouldCheckForUpdates")
                .let {
                    // Nothing is emitted until the account, translations and payments feature have
                    // each emitted once. After that, every change rebuilds the inner stream. A
                    // missing account gives an empty PeldeRioViewData.
                    Observable.combineLatest(
                            msisdnsInfoRepository.observeAccount(
                                    msisdn,
                                    shouldCheckForUpdates
                            ),
                            translationsProvider.getTranslations(),
                            getFeatureInteractor.getStream(
                                    Features.Feature.FeatureType.PAYMENTS
                            ),
                            { accountResource, translationsMap, paymentsFeature ->
                                accountResource.fold(

                                        none = {
                                            Observable.just(
                                                    PeldeRioViewData()
                                            )

                                        },
                                        some = { peldeRio ->
                                            selectPeldeRioSource(
                                                    translationsMap,
                                                    peldeRio,
                                                    msisdn,
                                                    paymentsFeature
                                            )
                                        }
                                )
                            }
                    )
                }
    }

    /**
     * The prepaid mapper is used only when the number is not TV and the account type is neither
     * POSTPAID nor NONE. For example, a TV number with a prepaid account, or any number whose type
     * is NONE, goes to the postpaid path.
     */
    private fun selectPeldeRioSource(
            translationsMap: Translations,
            peldeRio: PeldeRio,
            msisdn: Msisdn,
            paymentsFeature: Features.Feature
    ) = if ((msisdn.tariffType != Msisdn.MsisdnType.TV && peldeRio.type != PeldeRio.MsisdnType.POSTPAID) && peldeRio.type != PeldeRio.MsisdnType.NONE) {
        prepaidPeldeRio(
                translationsMap,
                peldeRio,
                paymentsFeature
        )
    } else {
        combineNonPrepaidInfo(
                translationsMap = translationsMap,
                peldeRio = peldeRio,
                billingAccountId = msisdn.accountNumber,
                paymentsFeature = paymentsFeature,
                tariffType = msisdn.tariffType
        )
    }

    private fun combineNonPrepaidInfo(
            translationsMap: Translations,
            peldeRio: PeldeRio,
            billingAccountId: String,
            paymentsFeature: Features.Feature,
            tariffType: Msisdn.MsisdnType
    ): Observable<PeldeRioViewData> {

        // A missing invoices value becomes a default Invoices(), so combineLatest below still gets
        // a value and is not held back.
        val invoicesObservable = invoicesRepository.getInvoices(billingAccountId).map {
            it.orDefault { Invoices() }
        }

        // Nothing is emitted until all five sources have emitted at least once. After that, a
        // change in any of them runs the postpaid mapper again with the latest value of each.
        return Observable.combineLatest(
                invoicesObservable,
                hasInvoicesEditPermissionInteractor.stream,
                hasInvoicesViewPermissionInteractor.stream,
                getIsSingleNumberInteractor.stream,
                getTvServicesInteractor.stream.dataOnly(),
                { invoices, hasEditPermission, hasViewPermission, isSingle, tvServicesOptions ->

                    postpaidPeldeRioMapper.apply(
                            translationsMap,
                            peldeRio,
                            invoices,
                            hasEditPermission,
                            hasViewPermission,
                            isSingle,
                            paymentsFeature,
                            tvServicesOptions,
                            tariffType
                    )
                })

    }

    private fun prepaidPeldeRio(
            translationsMap: Translations,
            peldeRio: PeldeRio,
            paymentsFeature: Features.Feature
    ): Observable<PeldeRioViewData> {
        // Emits a single mapped value and completes, so prepaid data is not refreshed by invoices
        // or permissions.
        return Observable.just(prepaidPeldeRioMapper.apply(
                translationsMap,
                peldeRio,
                paymentsFeature
        ))
    }


    /**
     * Builds [PeldeRioViewData] for the selected billing account
     */
    private fun getSelectedBillingAccountViewData(
            params: GetPeldeRioParams
    ): Observable<Option<PeldeRioViewData>> {
        return logger
                .log(TAG, "getSelectedBillingAccountViewData(), params=$params")
                .let {
                    getSelectedBillingAccountInteractor.stream
                }
                .distinctUntilChanged()
                .flatMap { billingAccount ->

                    getPeldeRioViewData(
                            msisdn = Msisdn(
                                    accountNumber = billingAccount.accountNumber,
                                    name = ""
                            ),
                            shouldCheckForUpdates = params.shouldCheckForUpdates
                    ).flatMap { it }.map { Option.some(it) }
                }
                .onErrorResumeNext(Observable.just(Option.none()))
    }

}
