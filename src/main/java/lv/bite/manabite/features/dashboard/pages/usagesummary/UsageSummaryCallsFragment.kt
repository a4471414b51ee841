/*
 * Supplies the calls tab of the usage summary by overriding UsageSummaryAbstractFragment hooks. It
 * reads the detailed call usages from the view model's current view data and formats amounts and
 * values through the view model's call and hour formatters. Each usage line is filled with hour,
 * minute and second texts, all coloured by getProgressColor. When view data is missing, lookups
 * fall back to an empty list rather than failing.
 */
package lv.bite.manabite.features.dashboard.pages.usagesummary

import android.view.View
import lt.bite.manobite.R
import app.usage.UsageSummaryDetailed.DetailedUsage
import app.usage.UsageSummaryDetailed.UsageLimitType
import app.usage.UsageSummaryViewData

class UsageSummaryCallsFragment : UsageSummaryAbstractFragment() {

  override fun getEmptyMessage(viewLiveData: UsageSummaryViewData): String? {
    // Returns null when the texts map has no entry for this key.
    return viewLiveData.texts["summary_empty_tab_calls"]
  }

  override fun getMainItems(): ArrayList<DetailedUsage> {
    // Falls back to a new empty list when the view data or its usage summary is not loaded yet.
    return vm.viewData.value?.usageSummary?.detailedCallsUsages ?: arrayListOf()
  }

  override fun formatAmount(amount: Int): String {
    return vm.getFormattedProvidedCallsText(amount)
  }

  override fun formatValue(value: Float): String {
    // The float is truncated toward zero before formatting, so 2.9 becomes 2.
    return vm.formatHours(value.toInt())
  }

  override fun bindLine(lineView: View, key: String, amount: Int?, max: Int, type: UsageLimitType) {
    val usageTitle =
      lineView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.layout_offers_expanded_line_label_text)
    // A missing key or missing view data sets a null title, which the text view shows as empty.
    usageTitle.text = vm.viewData.value?.texts?.get(key)

    val usageValue =
      lineView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.layout_offers_expanded_line_amount_text)
    val usageUnitHeightLabel =
      lineView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.layout_offers_expanded_calls_2_text)
    val usageMeasurementsValue =
      lineView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.layout_offers_expanded_calls_3_text)

    // Both extra labels are made visible on every bind, even when amount is null and their texts
    // stay unchanged.
    usageUnitHeightLabel.visibility = View.VISIBLE
    usageMeasurementsValue.visibility = View.VISIBLE

    // With a null amount, only the title and visibility change, and the value texts and colours
    // keep what the view held before.
    amount?.let {
      // The same integer amount feeds the hour, minute and second formatters, with hours reached
      // through formatValue.
      usageValue.text = formatValue(it.toFloat())
      usageUnitHeightLabel.text = vm.formatMinutes(amount)
      usageMeasurementsValue.text = vm.formatSeconds(amount)

      // All three labels get one colour, computed from amount against max for the given limit
      // type.
      usageValue.setTextColor(getProgressColor(amount, max, type))
      usageUnitHeightLabel.setTextColor(getProgressColor(amount, max, type))
      usageMeasurementsValue.setTextColor(getProgressColor(amount, max, type))
    }
  }

  override fun isEmptyState(): Boolean {
    return areAllAmountsZero(vm.viewData.value?.usageSummary?.detailedCallsUsages ?: arrayListOf())
  }

  companion object
}
