/*
 * One deep-link path step that selects the given dashboard tab.
 */
package navigation.path

import dashboard.DashboardTab

data class DashboardTabPathItem(
    val tab: DashboardTab.TabType
) : DeepLinkPathItem
