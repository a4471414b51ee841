/*
 * Provides the data tab of the usage summary through UsageSummaryAbstractFragment hooks, reading
 * detailedDataUsages from the view model's current view data, or an empty list when it is absent.
 */
package lv.bite.manabite.features.dashboard.pages.usagesummary

import app.usage.UsageSummaryDetailed.DetailedUsage
import app.usage.UsageSummaryViewData

class UsageSummaryDataFragment : UsageSummaryAbstractFragment() {

  override fun getMainItems(): ArrayList<DetailedUsage> {
    return vm.viewData.value?.usageSummary?.detailedDataUsages ?: arrayListOf()
  }

  override fun formatAmount(amount: Int): String {
    return vm.getFormattedProvidedDataAmount(amount)
  }

  override fun formatValue(value: Float): String {
    // The float value is passed through unchanged, while the calls and SMS tabs truncate it to
    // Int.
    return vm.formatDataAmount(value)
  }

  override fun isEmptyState(): Boolean {
    return areAllAmountsZero(vm.viewData.value?.usageSummary?.detailedDataUsages ?: arrayListOf())
  }

  override fun getEmptyMessage(viewLiveData: UsageSummaryViewData) = viewLiveData.texts["summary_empty_tab_data"]
}
