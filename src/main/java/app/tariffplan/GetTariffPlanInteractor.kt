/*
 * Produces the tariff plan shown for the current selection by combining four live sources with
 * tariffPlanInfoMapper. The sources are a contract-term feature flag chosen by the selected
 * billing account's type, the PeldeRio stream, the repository's plan for the selected MSISDN, and
 * translations. combineLatest emits nothing until every source has emitted at least once. After
 * that, each new value from any source re-runs the mapper with the latest values of the others.
 */
package app.tariffplan

import app.di.session.GetPeldeRioParams
import app.di.session.GetPeldeRioInteractor
import app.interactors.GetSelectedBillingAccountInteractor
import app.logging.Logger
import app.tariff.TariffPlanInfo
import app.tariff.TariffPlanMapper
import app.tariffplan2.TariffPlanRepository
import app.brirara.inject.Features.Feature
import app.brirara.inject.Features.Feature.FeatureType
import app.brirara.inject.GetFeatureInteractor
import io.reactivex.Observable
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.AccountType
import interactor.StreamInteractor
import msisdn.GetSelectedMsisdnInteractor
import translations.TranslationsProvider
import option.Option

class GetTariffPlanInteractor(
    private val logger: Logger,
    private val getSelectedBillingAccountInteractor: GetSelectedBillingAccountInteractor,
    private val getFeatureInteractor: GetFeatureInteractor,
    private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
    private val getPeldeRioInteractor: GetPeldeRioInteractor,
    private val tariffPlanRepository: TariffPlanRepository,
    private val tariffPlanInfoMapper: TariffPlanMapper,
    private val translationsProvider: TranslationsProvider,
) : StreamInteractor<Option<TariffPlanInfo>> {

    companion object {
        private const val TAG = "GetTariffPlanInteractor"
    }

    override fun getStream(): Observable<Option<TariffPlanInfo>> {
        logger.debug(TAG, "getStream()")

        // tariffPlanInfoMapper is the combiner, so it receives the four latest values in the order
        // listed.
        return Observable.combineLatest(
            getSelectedBillingAccountInteractor.getStream().flatMap {
                // Each emitted billing account is mapped to its own feature stream, which yields
                // the contract-term flag.
                getRatePlanContractTermStream(it)
            },
            getPeldeRioInteractor.getStream(GetPeldeRioParams(false)),
            getSelectedMsisdnInteractor.getStream().switchMap {
                // switchMap drops the repository stream of the previous MSISDN when a new one is
                // selected, so its late results cannot reach the mapper.
                getTariffPlanStream(it)
            },
            translationsProvider.getTranslations(),
            tariffPlanInfoMapper
        )
    }

    private fun getRatePlanContractTermStream(billingAccountsItem: BillingAccount): Observable<Boolean> {
        // BUSINESS reads the B2B feature and PRIVATE reads the B2C feature. Any other account type
        // emits a single false, so combineLatest still gets a value and can emit.
        return when (billingAccountsItem.accountType) {
            AccountType.BUSINESS -> {
                getFeatureInteractor.getStream(FeatureType.RATE_PLAN_CONTRACT_TERM_B2B)
                    .map { isB2bFeatureEnabled(it) }
            }
            AccountType.PRIVATE -> {
                getFeatureInteractor.getStream(FeatureType.RATE_PLAN_CONTRACT_TERM_B2C)
                    .map { isB2cFeatureEnabled(it) }
            }
            else -> Observable.just(false)
        }
    }

    /**
     * Equivalent to returning feature.enabled.
     */
    private fun isB2bFeatureEnabled(feature: Feature): Boolean {
        if (feature.enabled) {
            return true
        }
        return false
    }

    private fun isB2cFeatureEnabled(feature: Feature): Boolean {
        if (feature.enabled) {
            return true
        }
        return false
    }

    /**
     * The plan is fetched using the MSISDN, its account number and whether its tariff type is Go3.
     */
    private fun getTariffPlanStream(msisdn: BillingAccount.Msisdn) =
        tariffPlanRepository.getNorsaVel(
            msisdn.msisdn,
            msisdn.accountNumber,
            msisdn.tariffType.isGo3()
        )
}
