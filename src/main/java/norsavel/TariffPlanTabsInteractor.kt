/*
 * Builds the list of rate-plan tabs for the selected phone number as a reactive stream, rebuilt
 * whenever the account info or the selected number changes. Prepaid accounts query the tariff
 * plan, additional services and number duplicate data, while other accounts also query cost
 * control and service blocking. Each repository stream has its errors mapped to a fallback value.
 * The build methods then decide tab by tab whether each one appears, and return None for the whole
 * list when any input is None.
 */
package norsavel

import app.mivavik.MivaVikEntity
import app.mivavik.MivaVikRepository
import app.di.session.GetPeldeRioInteractor
import app.di.session.GetPeldeRioParams
import app.di.session.PeldeRioViewData
import app.di.session.PeldeRioViewData.AccountType.PREPAID
import interactor.StreamInteractor
import app.logging.Logger
import msisdn.GetSelectedMsisdnInteractor
import app.numberduplicate.NumberDuplicateEntity
import app.numberduplicate.NumberDuplicateEntity.NumberDuplicateStatus.LINKED
import app.numberduplicate.NumberDuplicateRepository
import option.Option
import serviceblocking.ServiceBlockingEntity
import serviceblocking.ServiceBlockingRepository
import app.tariffplan2.TariffPlanEntity
import app.tariffplan2.TariffPlanRepository
import translations.Translations
import translations.TranslationsProvider
import additionalservices.AdditionalService
import additionalservices.AdditionalServiceRepository
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn.CardType
import retrofit2.HttpException
import norsavel.NorsaVelTab.TabType.ADDITIONAL_SERVICES
import norsavel.NorsaVelTab.TabType.BLOCKING
import norsavel.NorsaVelTab.TabType.COST_CONTROL
import norsavel.NorsaVelTab.TabType.ESIM
import norsavel.NorsaVelTab.TabType.YOUR_PLAN
import java.net.UnknownHostException

class TariffPlanTabsInteractor(
    private val logger: Logger,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val getPeldeRioInteractor: GetPeldeRioInteractor,
    private val getTariffPlanRepository: TariffPlanRepository,
    private val additionalServiceRepository: AdditionalServiceRepository,
    private val mivaVikRepository: MivaVikRepository,
    private val serviceBlockingRepository: ServiceBlockingRepository,
    private val numberDuplicateRepository: NumberDuplicateRepository,
    private val translationsProvider: TranslationsProvider
) : StreamInteractor<Option<ArrayList<NorsaVelTab>>> {

    /**
     * combineLatest emits only once both sources have emitted, then again whenever either of them
     * emits. Each pair maps to an inner tabs stream, and switchMap emits from the latest inner
     * stream only, disposing the previous one.
     */
    override fun getStream(): Observable<Option<ArrayList<NorsaVelTab>>> {
        logger.debug(TAG, "getStream()")

        // Because the inner stream of an older pair is disposed, late repository answers for a
        // previously selected number cannot overwrite the tabs of the current one.
        return Observable.combineLatest(
            getPeldeRioInteractor.getStream(GetPeldeRioParams(false)),
            getSelectedMsisdnInteractor.getStream(),
            BiFunction<Option<PeldeRioViewData>, Msisdn, Observable<Option<ArrayList<NorsaVelTab>>>> { infoViewDataOption, msisdn ->
                getTabsStream(
                    infoViewDataOption,
                    msisdn
                )
            })
            .switchMap { x ->
                x
            }
    }

    /**
     * A None account info short-circuits to a single None, so no repository is queried until
     * account data is available.
     */
    private fun getTabsStream(
        infoViewDataOption: Option<PeldeRioViewData>,
        msisdn: Msisdn
    ): Observable<Option<ArrayList<NorsaVelTab>>> {
        return infoViewDataOption.fold(
            some = { data -> streamForAccount(msisdn, data) },
            none = { Observable.just(Option.none()) }
        )
    }

    private fun streamForAccount(
        it: Msisdn,
        info: PeldeRioViewData
    ): Observable<Option<ArrayList<NorsaVelTab>>> {
        // Every account type other than PREPAID takes the postpaid path, which also queries cost
        // control and service blocking.
        return if (info.type == PREPAID) {
            getPrepaidTabsStream(it)
        } else {
            getPostpaidTabsStream(it)
        }
    }

    /**
     * Prepaid accounts never query cost control or service blocking, so their list can hold only
     * YOUR_PLAN, ADDITIONAL_SERVICES and ESIM.
     */
    private fun getPrepaidTabsStream(msisdn: Msisdn): Observable<Option<ArrayList<NorsaVelTab>>> {
        logger.debug(TAG, "getStream()")

        // combineLatest emits nothing until all four sources have emitted once, so a translations
        // stream that never emits keeps the tabs from appearing. onErrorResumeNext swaps a failing
        // source for its one-value fallback, which ends that source, and later combinations reuse
        // the fallback value.
        return Observable.combineLatest(
            getTariffPlanRepository.getTariffPlan(
                msisdn.accountNumber,
                msisdn.msisdn,
                msisdn.tariffType.isGo3()
            )
                .onErrorResumeNext { throwable: Throwable ->
                    onPrepaidTariffPlanError(throwable)
                },
            additionalServiceRepository.getAdditionalServicesMap(
                msisdn.accountNumber,
                msisdn.msisdn,
                msisdn.tariffType.isGo3()
            ).onErrorResumeNext { t: Throwable -> onPrepaidAdditionalServiceError(t) },
            numberDuplicateRepository
                .getNumberDuplicate(
                    msisdn.accountNumber,
                    msisdn.msisdn,
                    msisdn.cardType,
                    msisdn.tariffType.isGo3()
                )
                .onErrorResumeNext { t: Throwable ->
                    this.onPrepaidNumberDuplicateError(t)
                },
            translationsProvider.getTranslations(),
            Function4 { tariffPlanOption: Option<TariffPlanEntity>,
                        additionalServiceOption: Option<AdditionalService>,
                        numberDuplicateEntity: Option<NumberDuplicateEntity>,
                        translations: Translations ->
                buildPrepaidTabs(
                    msisdn,
                    tariffPlanOption,
                    additionalServiceOption,
                    numberDuplicateEntity,
                    translations
                )
            }
        )
    }

    private fun getPostpaidTabsStream(msisdn: Msisdn): Observable<Option<ArrayList<NorsaVelTab>>> {
        logger.debug(TAG, "getStream()")

        // Follows the same pattern as the prepaid stream but with six sources. The first emission
        // waits for all six, and an error in one source is turned into a value instead of ending
        // the combined stream.
        return Observable.combineLatest(
            getTariffPlanRepository.getTariffPlan(
                msisdn.accountNumber, msisdn.msisdn, msisdn.tariffType.isGo3()
            ).onErrorResumeNext { t: Throwable -> this.onPostpaidTariffPlanError(t) },
            additionalServiceRepository.getAdditionalServicesMap(
                msisdn.accountNumber, msisdn.msisdn, msisdn.tariffType.isGo3()
            ).onErrorResumeNext { t: Throwable -> this.onPostpaidAdditionalServiceError(t) },
            mivaVikRepository.getMivaVik(
                msisdn.accountNumber,
                msisdn.msisdn,
                msisdn.tariffType.isGo3()
            ).onErrorResumeNext { t: Throwable -> this.onMivaVikError(t) },
            serviceBlockingRepository
                .getServiceBlocking(
                    msisdn.accountNumber,
                    msisdn.msisdn,
                    msisdn.tariffType.isGo3()
                )
                .onErrorResumeNext { t: Throwable ->
                    this.onServiceBlockingError(t)
                },
            numberDuplicateRepository
                .getNumberDuplicate(
                    msisdn.accountNumber, msisdn.msisdn,
                    msisdn.cardType, msisdn.tariffType.isGo3()
                )
                .onErrorResumeNext { t: Throwable -> this.onPostpaidNumberDuplicateError(t) },
            translationsProvider.getTranslations(),
            io.reactivex.functions.Function6 {
                // Parameters follow the order of the sources above: tariff plan, additional
                // services, cost control, service blocking, number duplicate, translations.
                t1: Option<TariffPlanEntity>,
                t2: Option<AdditionalService>,
                t3: Option<MivaVikEntity>,
                t4: Option<ServiceBlockingEntity>,
                t5: Option<NumberDuplicateEntity>,
                t6: Translations
                ->
                buildPostpaidTabs(
                    msisdn,
                    t1,
                    t2,
                    t3,
                    t4,
                    t5,
                    t6
                )
            }
        )
    }

    /**
     * Tabs are added in the order YOUR_PLAN, ADDITIONAL_SERVICES, ESIM. The list is built first
     * and then dropped if any input Option is None.
     */
    private fun buildPrepaidTabs(
        msisdn: Msisdn,
        tariffPlanOption: Option<TariffPlanEntity>,
        additionalServiceOption: Option<AdditionalService>,
        numberDuplicateEntity: Option<NumberDuplicateEntity>,
        translations: Translations
    ): Option<ArrayList<NorsaVelTab>> {
        val tabs = arrayListOf<NorsaVelTab>()

        // A translation key with no entry yields an empty tab name, but the tab is still added.
        if (tariffPlanOption.hasTariffPlan() == true) tabs.add(
            NorsaVelTab(
                YOUR_PLAN,
                translations[RATE_PLANS_USER_PLAN_TAB] ?: ""
            )
        )

        // ADDITIONAL_SERVICES is added unconditionally, and its Option matters only for the None
        // check at the end.
        tabs.add(
            NorsaVelTab(
                ADDITIONAL_SERVICES,
                translations[RATE_PLANS_ADDITIONAL_SERVICES_TAB] ?: ""
            )
        )

        if (numberDuplicateEntity.hasEsimEligibility(msisdn)) tabs.add(
            NorsaVelTab(
                ESIM,
                translations[RATE_PLANS_ESIM_TAB] ?: ""
            )
        )

        // For example, an UnknownHostException from the number duplicate request becomes None
        // through fallbackOnError, so the whole result is None even if the plan loaded.
        return if (!tariffPlanOption.isEmpty() && !additionalServiceOption.isEmpty()
            && !numberDuplicateEntity.isEmpty()
        ) Option.some(tabs) else Option.none()
    }

    /**
     * Postpaid tabs come in the order YOUR_PLAN, ADDITIONAL_SERVICES, COST_CONTROL, ESIM,
     * BLOCKING, and each tab except ADDITIONAL_SERVICES appears only when its check passes. For
     * example, a named plan, a cost-control entity equal to MivaVikEntity(), an eSIM card with a
     * non-default duplicate entity and a non-default blocking entity give YOUR_PLAN,
     * ADDITIONAL_SERVICES, ESIM, BLOCKING.
     */
    private fun buildPostpaidTabs(
        msisdn: Msisdn,
        tariffPlanOption: Option<TariffPlanEntity>,
        additionalServiceOption: Option<AdditionalService>,
        mivaVikOption: Option<MivaVikEntity>,
        serviceBlockingOption: Option<ServiceBlockingEntity>,
        numberDuplicateEntity: Option<NumberDuplicateEntity>,
        translations: Translations
    ): Option<ArrayList<NorsaVelTab>> {
        val tabs = arrayListOf<NorsaVelTab>()

        if (tariffPlanOption.hasTariffPlan() == true) tabs.add(
            NorsaVelTab(
                YOUR_PLAN,
                translations[RATE_PLANS_USER_PLAN_TAB] ?: ""
            )
        )
        tabs.add(
            NorsaVelTab(
                ADDITIONAL_SERVICES,
                translations[RATE_PLANS_ADDITIONAL_SERVICES_TAB] ?: ""
            )
        )
        if (mivaVikOption.isMivaVikActive() == true)
            tabs.add(
                NorsaVelTab(
                    COST_CONTROL,
                    translations[RATE_PLANS_COST_CONTROL_TAB] ?: ""
                )
            )
        if (numberDuplicateEntity.hasEsimEligibility(msisdn) == true)
            tabs.add(
                NorsaVelTab(
                    ESIM,
                    translations[RATE_PLANS_ESIM_TAB] ?: ""
                )
            )
        if (serviceBlockingOption.isServiceBlockingActive() == true)
            tabs.add(
                NorsaVelTab(
                    BLOCKING,
                    translations[RATE_PLANS_SERVICES_BLOCKING_TAB] ?: ""
                )
            )

        // All five Options must hold values. A None from any of them discards the built list and
        // returns None.
        return if (!tariffPlanOption.isEmpty() && !additionalServiceOption.isEmpty()
            && !mivaVikOption.isEmpty() && !serviceBlockingOption.isEmpty()
            && !numberDuplicateEntity.isEmpty()
        ) Option.some(tabs) else Option.none()
    }

    /**
     * A plan counts only when its name is neither null nor empty, and None counts as no plan.
     */
    private fun Option<TariffPlanEntity>.hasTariffPlan() =
        this.fold(
            some = { planEntity -> !planEntity.name.isNullOrEmpty() },
            none = { false }
        )

    /**
     * Cost control is treated as active when the entity differs from a default-constructed
     * MivaVikEntity, so the result depends on that class's equals. The error fallback supplies
     * exactly MivaVikEntity(), so a failed request other than an unknown host hides the
     * COST_CONTROL tab.
     */
    private fun Option<MivaVikEntity>.isMivaVikActive() = this.fold(
        some = { mivaVikEntity -> mivaVikEntity != MivaVikEntity() },
        none = { false })

    /**
     * This uses the same default-comparison rule as cost control, so the fallback
     * ServiceBlockingEntity() makes this false and hides BLOCKING.
     */
    private fun Option<ServiceBlockingEntity>.isServiceBlockingActive() = this.fold(
        some = { serviceBlockingEntity ->
            serviceBlockingEntity != ServiceBlockingEntity()
        },
        none = { false })

    /**
     * Returns true only for a non-default duplicate entity, and only when the card is an eSIM or
     * the card is REGULAR with status LINKED. For example, a REGULAR card with any other status
     * gives false, and the default entity produced on a 404 or any other error gives false for
     * every card type.
     */
    private fun Option<NumberDuplicateEntity>.hasEsimEligibility(msisdn: Msisdn): Boolean {
        return this.fold(
            some = { numbeDublcateEntity ->
                val esimEntity = numbeDublcateEntity != NumberDuplicateEntity()
                val esimIsAvailable = msisdn.cardType == CardType.ESIM
                val regularSimAndRegularLinked = (msisdn.cardType == CardType.REGULAR &&
                        numbeDublcateEntity.status == LINKED)
                esimEntity && (esimIsAvailable || regularSimAndRegularLinked)
            }, none = { false })
    }

    /**
     * The prepaid and postpaid handlers use the same fallbacks and differ only in name.
     */
    private fun onPrepaidTariffPlanError(e: Throwable) =
        fallbackOnError(e, TariffPlanEntity())

    private fun onPrepaidAdditionalServiceError(e: Throwable) =
        fallbackOnError(e, AdditionalService())

    private fun onPrepaidNumberDuplicateError(e: Throwable) =
        onNumberDuplicateError(e)

    private fun onPostpaidTariffPlanError(t: Throwable) =
        fallbackOnError(t, TariffPlanEntity())

    private fun onPostpaidAdditionalServiceError(t: Throwable) =
        fallbackOnError(t, AdditionalService())

    private fun onMivaVikError(t: Throwable) =
        fallbackOnError(t, MivaVikEntity())

    private fun onServiceBlockingError(t: Throwable) =
        fallbackOnError(t, ServiceBlockingEntity())

    private fun onPostpaidNumberDuplicateError(e: Throwable) =
        onNumberDuplicateError(e)

    // A missing number duplicate (HTTP 404) is treated as an empty entity
    private fun onNumberDuplicateError(e: Throwable): Observable<Option<NumberDuplicateEntity>> {
        // Any error other than UnknownHostException, whether a 404 or not, ends in
        // Some(NumberDuplicateEntity()), which hasEsimEligibility reads as not eligible.
        return if (e is HttpException && e.code() == 404) {
            Observable.just(Option.some(NumberDuplicateEntity()))
        } else {
            fallbackOnError(e, NumberDuplicateEntity())
        }
    }

    /**
     * An UnknownHostException, or any subclass of it, becomes None, which the build methods turn
     * into None for the whole tab list. Every other error, such as a socket timeout or an HTTP
     * 500, becomes Some(default), so the tabs are still built from default entities.
     */
    private fun <T> fallbackOnError(e: Throwable, default: T): Observable<Option<T>> {
        return when (e) {
            is UnknownHostException -> Observable.just(Option.none())
            else -> Observable.just(Option.some(default))
        }
    }

    /**
     * TAG labels logger output, and the remaining constants are the translation keys for the tab
     * names.
     */
    companion object {
        private const val TAG = "GetTariffPlanTabsInteractor"
        private const val RATE_PLANS_USER_PLAN_TAB = "rate_plans_user_plan_tab"
        private const val RATE_PLANS_ADDITIONAL_SERVICES_TAB = "rate_plans_additional_services_tab"
        private const val RATE_PLANS_COST_CONTROL_TAB = "rate_plans_cost_control_tab"
        private const val RATE_PLANS_ESIM_TAB = "rate_plans_esim_tab"
        private const val RATE_PLANS_SERVICES_BLOCKING_TAB = "rate_plans_services_blocking_tab"
    }
}
