/*
 * One deep-link path step that selects the given NorsaVelTab tab.
 */
package navigation.path

import norsavel.NorsaVelTab

data class TariffPlanTabPathItem(
    val tab: NorsaVelTab.TabType
) : DeepLinkPathItem
