/*
 * Supplies the SMS variant of the expanded usage page by filling the abstract base's hooks from
 * the shared view model. Usage items come from the current view state's summary, and an empty list
 * stands in when the state, summary or items are absent. Tab titles, axis labels and the empty-tab
 * message come from the view model or the view state's texts.
 */
package lv.bite.manabite.features.dashboard.pages.usagesummary.expanded

import usagesummary.UsageSummaryData
import usagesummary.UsageSummaryPageViewLiveData

class UsageSummaryExpandedSmsFragment : UsageSummaryExpandedAbstractFragment() {

    companion object {

        private const val TAG = "UsageSummaryExpandedSmsFragment"
    }

    override fun getLogTag(): String {
        return TAG
    }

    override fun isEmpty(): Boolean = logger.debug(TAG, "isEmpty()").run {
        val usageItems = viewModel.viewLiveData().getValue()?.usageSummary()?.items() ?: arrayListOf()
        val visibleUsageItems: ArrayList<UsageSummaryData.UsageSummaryItem> = usageItems
        isListEmpty(visibleUsageItems)
    }

    override fun getUsageItems(): ArrayList<UsageSummaryData.UsageSummaryItem> {
        val usageItems = viewModel.viewLiveData().getValue()?.usageSummary()?.items() ?: arrayListOf()
        return usageItems
    }

    override fun getTabTitle(position: Int): String {
        return viewModel.tabTitleAt(position)
    }

    /**
     * toInt truncates toward zero, so an axis value of 2.7f looks up label index 2.
     */
    override fun getAxisLabel(value: Float): String {
        val entryValue = viewModel.axisLabelAt(
            value.toInt()
        )
        return entryValue
    }

    override fun getEmptyTabMessage(viewLiveData: UsageSummaryPageViewLiveData): String {
        // If the key is missing, the message is an empty string.
        val dialogResources = viewLiveData.texts() as HashMap<String, String>
        val defaultText = ""
        val emptyMessage = dialogResources["summary_empty_tab_messages"] ?: defaultText
        return emptyMessage
    }
}
