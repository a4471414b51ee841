/*
 * Tab entry for the TV services screen that pairs one of two tab types with the display name
 * passed to TabItem.
 */
package tvservices

import features.tabs.TabItem
import tvservices.TvServicesTab.TvServicesTabType

data class TvServicesTab(
    private val type: TvServicesTabType,
    override val name: String
) : TabItem<TvServicesTabType>(value = type, name = name) {

    enum class TvServicesTabType {
        INFORMATION,
        TRANSACTIONS_HISTORY
    }

}
