package tvservices

import features.tabs.TabItem
import tvservices.TvServicesTab.TvServicesTabType

/**
 * Pairs a tab type with its display name; getValue returns the type used for selection.
 */
data class TvServicesTab(
    private val type: TvServicesTabType,
    private val name: String
) : TabItem<TvServicesTabType>(type = type, name = name) {

    enum class TvServicesTabType {
        INFORMATION,
        TRANSACTIONS_HISTORY
    }

    override fun getName(): String {
        return name
    }

    override fun getValue(): TvServicesTabType {
        return type
    }

}
