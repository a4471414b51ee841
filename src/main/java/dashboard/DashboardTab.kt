/*
 * Describes one dashboard tab with its type, top and bottom titles and two mutable flags;
 * isAvailable is true only when both flags are true.
 */
package dashboard

import features.tabs.TabItem

data class DashboardTab(
  val type: TabType,
  override val name: String,
  val bottomName: String,
  var featureEnabled: Boolean,
  var hasViewPermission: Boolean = true
) : TabItem<DashboardTab.TabType>(type, name) {

  val isAvailable: Boolean get() = featureEnabled && hasViewPermission

  enum class TabType {
    TAB_NOTICES,
    TAB_USAGE_SUMMARY,
    TAB_INVOICES,
    TAB_DEVICES_AND_LIMITS,
    TAB_TARIFF_PLANS,
    TAB_OFFERS,
    TAB_TV_SERVICES
  }
}
