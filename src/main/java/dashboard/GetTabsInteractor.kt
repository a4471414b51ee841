/*
 * Builds the dashboard tab list as a stream that emits again whenever any of five inputs changes:
 * invoice view permission, NorsaVel view permission, feature flags, selected MSISDN and
 * translations. combineLatest waits until every source has emitted once, then calls buildTabs with
 * the latest values. Each emission holds the tabs in TabType order. Titles come from fixed
 * translation keys, and availability comes from feature flags plus permission rules that depend on
 * the MSISDN tariff type.
 */
package dashboard

import app.logging.Logger
import app.brirara.inject.Features
import app.brirara.inject.Features.Feature.FeatureType.DEVICES
import app.brirara.inject.Features.Feature.FeatureType.INVOICES
import app.brirara.inject.Features.Feature.FeatureType.NOTIFICATIONS
import app.brirara.inject.Features.Feature.FeatureType.OFFERS
import app.brirara.inject.Features.Feature.FeatureType.OVERVIEW
import app.brirara.inject.Features.Feature.FeatureType.RATE_PLANS
import app.brirara.inject.Features.Feature.FeatureType.TV
import app.brirara.inject.GetFeaturesInteractor
import billing.permissions.HasInvoicesViewPermissionInteractor
import billing.permissions.HasNorsaVelViewPermissionInteractor
import dashboard.DashboardTab.TabType
import interactor.StreamInteractor
import io.reactivex.Observable
import io.reactivex.Observable.combineLatest
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn
import msisdn.GetSelectedMsisdnInteractor
import translations.Translations
import translations.TranslationsProvider

class GetTabsInteractor(private val logger: Logger,
                                 private val hasInvoicesViewPermissionInteractor: HasInvoicesViewPermissionInteractor,
                                 private val hasNorsaVelViewPermissionInteractor: HasNorsaVelViewPermissionInteractor,
                                 private val getSelectedMsisdnInteractor: GetSelectedMsisdnInteractor,
                                 private val getFeaturesInteractor: GetFeaturesInteractor,
                                 private val translationsProvider: TranslationsProvider
) : StreamInteractor<ArrayList<DashboardTab>> {

  private fun hasFeature(features: Features, type: Features.Feature.FeatureType): Boolean {
    // A feature missing from the list counts as disabled; if a type appears more than once, only
    // the first match is used.
    return features.features.firstOrNull { it.type == type }?.enabled ?: false
  }

  private fun buildTabs(hasInvoicesViewPermission: Boolean,
                        hasNorsaVelViewPermission: Boolean,
                        featuresEntity: Features,
                        msisdn: Msisdn,
                        translationsMap: Translations
  ): ArrayList<DashboardTab> {
    // All seven tabs are added whatever their flags, so the list length is fixed and availability
    // is carried per tab in isAvailable.
    val tabs = ArrayList<DashboardTab>()

    // Tabs with no explicit hasViewPermission keep the default of true, so only their feature flag
    // decides availability.
    tabs.add(DashboardTab(
        TabType.TAB_NOTICES,
        translationsMap["dashboard_notices_tab"] ?: "",
        translationsMap["dashboard_notices_bottom_tab"] ?: "",
        featureEnabled = hasFeature(featuresEntity, NOTIFICATIONS)))

    // Usage summary is hidden for TV numbers. For example, with OVERVIEW enabled and tariffType
    // TV, hasViewPermission is false, so isAvailable is false.
    tabs.add(DashboardTab(
        TabType.TAB_USAGE_SUMMARY,
        translationsMap["dashboard_usage_summary_tab"] ?: "",
        translationsMap["dashboard_usage_summary_bottom_tab"] ?: "",
        featureEnabled = hasFeature(featuresEntity, OVERVIEW),
        hasViewPermission = isOverviewAvailable(msisdn)))

    tabs.add(DashboardTab(
        TabType.TAB_INVOICES,
        translationsMap["dashboard_invoices_tab"] ?: "",
        translationsMap["dashboard_invoices_bottom_tab"] ?: "",
        featureEnabled = hasFeature(featuresEntity, INVOICES),
        hasViewPermission = hasInvoicesViewPermission))

    // The devices and limits tab uses the leasing translation keys.
    tabs.add(DashboardTab(
        TabType.TAB_DEVICES_AND_LIMITS,
        translationsMap["dashboard_leasing_tab"] ?: "",
        translationsMap["dashboard_leasing_bottom_tab"] ?: "",
        featureEnabled = hasFeature(featuresEntity, DEVICES)))

    // Rate plans need both the NorsaVel permission and a number whose tariff type is not TV.
    tabs.add(DashboardTab(
        TabType.TAB_TARIFF_PLANS,
        translationsMap["dashboard_rate_plans_tab"] ?: "",
        translationsMap["dashboard_rate_plans_bottom_tab"] ?: "",
        featureEnabled = hasFeature(featuresEntity, RATE_PLANS),
        hasViewPermission = isRatePlansAvailable(hasNorsaVelViewPermission, msisdn)))


    tabs.add(DashboardTab(
        TabType.TAB_OFFERS,
        translationsMap["dashboard_offers_tab"] ?: "",
        translationsMap["dashboard_offers_bottom_tab"] ?: "",
        featureEnabled = hasFeature(featuresEntity, OFFERS)))

    tabs.add(DashboardTab(
        TabType.TAB_TV_SERVICES,
        translationsMap["dashboard_tv_services_tab"] ?: "",
        translationsMap["dashboard_tv_services_bottom_tab"] ?: "",
        featureEnabled = hasFeature(featuresEntity, TV)))

    return tabs
  }

  private fun isRatePlansAvailable(hasNorsaVelViewPermission: Boolean, msisdn: Msisdn): Boolean {
    return hasNorsaVelViewPermission && msisdn.tariffType != Msisdn.MsisdnType.TV
  }

  private fun isOverviewAvailable(msisdn: Msisdn): Boolean {
    return msisdn.tariffType != Msisdn.MsisdnType.TV
  }

  override fun getStream(): Observable<ArrayList<DashboardTab>> {
    logger.debug("GetTabsInteractor", "getStream()")
    // combineLatest emits nothing until each source has emitted at least once, and an error from
    // any source ends the combined stream.
    return combineLatest(
        hasInvoicesViewPermissionInteractor.getStream(),
        hasNorsaVelViewPermissionInteractor.getStream(),
        getFeaturesInteractor.getStream(),
        getSelectedMsisdnInteractor.getStream(),
        translationsProvider.translations,
        { hasInvoicesViewPermission, hasNorsaVelViewPermission, services, msisdn, translations ->
          buildTabs(hasInvoicesViewPermission, hasNorsaVelViewPermission, services, msisdn, translations)
        }
    )
  }

  companion object
}
