/*
 * Turns a deep-link target into an ordered list of navigation steps. getPath sends each target to
 * a private builder that returns a new list of path items. The items are dashboard tab selections,
 * activity hops starting from DashboardActivity, or a three-step tariff-plans sequence. Items run
 * from the dashboard inward, and in each activity hop the current class is the previous hop's
 * target.
 */
package navigation.path

import app.deeplink.DeepLinkTarget
import app.logging.Logger
import dashboard.DashboardTab
import lv.bite.manabite.features.customersupport.CustomerSupportActivity
import lv.bite.manabite.features.customersupport.faq.CustomerSupportFaqActivity
import lv.bite.manabite.features.customersupport.feedback.CustomerSupportFeedbackActivity
import lv.bite.manabite.features.customersupport.retailstores.CustomerSupportRetailStoresActivity
import lv.bite.manabite.features.dashboard.DashboardActivity
import lv.bite.manabite.features.settings.SettingsActivity
import lv.bite.manabite.features.settings.appsettings.AppSettingsActivity
import lv.bite.manabite.features.settings.profilesettings.ProfileSettingsActivity
import norsavel.NorsaVelTab

class DeepLinkPathResolver(
    private val logger: Logger
) : DeepLinkPath {

    companion object {}

    /**
     * The when has no else branch, so it compiles only while every DeepLinkTarget value has a
     * branch. Each call builds a fresh list, so a caller can change the result without affecting
     * later calls. Example: FAQ gives two hops, Dashboard to CustomerSupport, then CustomerSupport
     * to CustomerSupportFaq.
     */
    override fun getPath(deepLinkScreen: DeepLinkTarget): ArrayList<DeepLinkPathItem> {
        logger.debug("DeepLinkPathImpl", "getPath(), deepLinkScreen=$deepLinkScreen")
        return when (deepLinkScreen) {
            DeepLinkTarget.NOTICES_TAB -> noticesPath()
            DeepLinkTarget.INVOICES_TAB -> invoicesPath()
            DeepLinkTarget.USAGE_SUMMARY_TAB -> usageSummaryPath()
            DeepLinkTarget.DEVICES_AND_LIMITS_TAB -> devicesAndLimitsPath()
            DeepLinkTarget.OFFERS_TAB -> offersPath()
            DeepLinkTarget.TV_SERVICES_TAB -> tvServicesPath()
            DeepLinkTarget.TARIFF_PLANS_TAB -> norsaVelPath()
            DeepLinkTarget.ADDITIONAL_SERVICES -> additionalServicesPath()
            DeepLinkTarget.COST_CONTROL -> mivaVikPath()
            DeepLinkTarget.BLOCKING -> blockingPath()
            DeepLinkTarget.PROFILE_SETTINGS -> profileSettingsPath()
            DeepLinkTarget.APP_SETTINGS -> dashboardSettingsPath()
            DeepLinkTarget.RETAIL_STORES -> retailStoresPath()
            DeepLinkTarget.FEEDBACK -> customerSupportFeedbackPath()
            DeepLinkTarget.FAQ -> customerSupportFaqPath()
        }
    }

    /**
     * APP_SETTINGS resolves here with two hops, Dashboard to Settings and then Settings to
     * AppSettings.
     */
    private fun dashboardSettingsPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(
            ActivityPathItem(DashboardActivity::class.java, SettingsActivity::class.java),
            ActivityPathItem(SettingsActivity::class.java, AppSettingsActivity::class.java)
        )
    }

    /**
     * This is a single-step path because the dashboard tab itself is the destination; the
     * invoices, notices, offers, TV services and usage summary builders follow the same shape.
     */
    private fun devicesAndLimitsPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(DashboardTabPathItem(DashboardTab.TabType.TAB_DEVICES_AND_LIMITS))
    }

    /**
     * FAQ, feedback and retail stores all share the first hop into CustomerSupportActivity and
     * differ only in the second hop's target.
     */
    private fun customerSupportFaqPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(
            ActivityPathItem(DashboardActivity::class.java, CustomerSupportActivity::class.java),
            ActivityPathItem(CustomerSupportActivity::class.java, CustomerSupportFaqActivity::class.java)
        )
    }

    private fun customerSupportFeedbackPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(
            ActivityPathItem(DashboardActivity::class.java, CustomerSupportActivity::class.java),
            ActivityPathItem(CustomerSupportActivity::class.java, CustomerSupportFeedbackActivity::class.java)
        )
    }

    private fun invoicesPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(DashboardTabPathItem(DashboardTab.TabType.TAB_INVOICES))
    }

    private fun noticesPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(DashboardTabPathItem(DashboardTab.TabType.TAB_NOTICES))
    }

    private fun offersPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(DashboardTabPathItem(DashboardTab.TabType.TAB_OFFERS))
    }

    private fun profileSettingsPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(
            ActivityPathItem(DashboardActivity::class.java, SettingsActivity::class.java),
            ActivityPathItem(SettingsActivity::class.java, ProfileSettingsActivity::class.java)
        )
    }

    private fun retailStoresPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(
            ActivityPathItem(DashboardActivity::class.java, CustomerSupportActivity::class.java),
            ActivityPathItem(CustomerSupportActivity::class.java, CustomerSupportRetailStoresActivity::class.java)
        )
    }

    /**
     * There are three steps: select the tariff-plans dashboard tab, then a NorsaVelPathItem step,
     * then the inner ADDITIONAL_SERVICES tab. The blocking and cost-control builders differ only
     * in that last tab.
     */
    private fun additionalServicesPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(
            DashboardTabPathItem(DashboardTab.TabType.TAB_TARIFF_PLANS),
            NorsaVelPathItem(),
            TariffPlanTabPathItem(NorsaVelTab.TabType.ADDITIONAL_SERVICES)
        )
    }

    private fun blockingPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(
            DashboardTabPathItem(DashboardTab.TabType.TAB_TARIFF_PLANS),
            NorsaVelPathItem(),
            TariffPlanTabPathItem(NorsaVelTab.TabType.BLOCKING)
        )
    }

    private fun mivaVikPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(
            DashboardTabPathItem(DashboardTab.TabType.TAB_TARIFF_PLANS),
            NorsaVelPathItem(),
            TariffPlanTabPathItem(NorsaVelTab.TabType.COST_CONTROL)
        )
    }

    /**
     * This path stops at the dashboard tab, unlike the three-step tariff-plan paths that continue
     * into an inner tab.
     */
    private fun norsaVelPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(DashboardTabPathItem(DashboardTab.TabType.TAB_TARIFF_PLANS))
    }

    private fun tvServicesPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(DashboardTabPathItem(DashboardTab.TabType.TAB_TV_SERVICES))
    }

    private fun usageSummaryPath(): ArrayList<DeepLinkPathItem> {
        return arrayListOf(DashboardTabPathItem(DashboardTab.TabType.TAB_USAGE_SUMMARY))
    }

}
