/*
 * Provides the SMS tab of the usage summary through UsageSummaryAbstractFragment hooks, reading
 * detailedSmsUsages from the view model's current view data, or an empty list when it is absent.
 */
package lv.bite.manabite.features.dashboard.pages.usagesummary

import app.usage.UsageSummaryDetailed.DetailedUsage
import app.usage.UsageSummaryViewData

class UsageSummarySmsFragment : UsageSummaryAbstractFragment() {

  override fun getMainItems(): ArrayList<DetailedUsage> {
    return vm.viewData.value?.usageSummary?.detailedSmsUsages ?: arrayListOf()
  }

  override fun formatAmount(amount: Int): String {
    return vm.getFormattedProvidedSmsAmount(amount)
  }

  override fun formatValue(value: Float): String {
    // The value is truncated to Int before formatting, so 4.9 is shown as 4.
    return vm.getFormattedSmsSentText(value.toInt())
  }

  override fun isEmptyState(): Boolean {
    return areAllAmountsZero(vm.viewData.value?.usageSummary?.detailedSmsUsages ?: arrayListOf())
  }

  override fun getEmptyMessage(viewLiveData: UsageSummaryViewData) = viewLiveData.texts["summary_empty_tab_messages"]

  companion object
}
