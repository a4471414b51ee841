/*
 * Pairs one of four usage categories with a display name as a TabItem.
 */
package app.usage

import features.tabs.TabItem

data class UsageSummaryTab(val type: TabType, override val name: String) :
    TabItem<UsageSummaryTab.TabType>(type, name) {

    enum class TabType {
        DATA, CALLS, SMS, COSTS
    }
}
