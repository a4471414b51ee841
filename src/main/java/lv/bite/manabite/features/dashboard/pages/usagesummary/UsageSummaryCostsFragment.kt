/*
 * Builds the costs tab of the usage summary by hand. populateLines clears linesLayout and inflates
 * one main line per entry in detailedCosts.costs. addCostGroup then appends one expandable row
 * holding every otherCosts entry, but only when that list is non-empty. Divider visibility on
 * trailing rows depends on whether the view model shows a total amount below, so building and
 * collapsing both consult shouldShowTotalAmount. Clicking the group row toggles its nested
 * container with YoYo slide animations, and the tab counts as empty when every cost in both lists
 * is exactly zero.
 */
package lv.bite.manabite.features.dashboard.pages.usagesummary

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import lt.bite.manobite.R
import app.usage.UsageSummaryDetailed
import app.usage.UsageSummaryDetailed.Costs
import app.usage.UsageSummaryViewData

class UsageSummaryCostsFragment : UsageSummaryAbstractFragment() {

  /**
   * Uses exact float equality, so a cost such as 0.001 makes the tab non-empty. Null data or null
   * lists count as all zero, because all() on an empty list is true.
   */
  private fun areAllCostsZero(data: UsageSummaryDetailed?): Boolean {
    val costs = data?.detailedCosts
    return (costs?.otherCosts ?: arrayListOf()).all { it.costs == 0f } &&
        (costs?.costs ?: arrayListOf()).all { it.costs == 0f }
  }

  override fun getEmptyMessage(viewLiveData: UsageSummaryViewData): String? {
    return viewLiveData.texts["summary_empty_tab_costs"]
  }

  override fun populateLines() {
    // Returns without touching linesLayout when costs are not loaded, so any rows added earlier
    // stay.
    val detailedCosts = vm.viewData.value?.usageSummary?.detailedCosts ?: return

    // Cleared first so that repeated calls rebuild the rows instead of appending duplicates.
    usageSummaryViewDataBinding.linesLayout.removeAllViews()
    detailedCosts.costs.forEachIndexed { index, cost ->
      val view = LayoutInflater.from(context)
        .inflate(R.layout.item_usage_summary_cost_main_line, null)

      val title =
        view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_usage_summary_expanded_costs_title_text)
      title.text = cost.title
      // Rate plan rows use a 16sp title, and every other cost type gets 24sp.
      val size = when (cost.costType) {
        Costs.Cost.CostType.RATEPLAN -> 16f
        else -> 24f
      }
      title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)

      val subtitle =
        view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_usage_summary_expanded_costs_subtitle_text)
      subtitle.text = vm.getExtraCostSubtitle(cost.costType)

      val right =
        view.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_usage_summary_expanded_costs_right_text)
      // Every amount on this tab is formatted with the second argument set to true.
      right.text = stringFormatUtils.formatAmount(cost.costs, true)

      usageSummaryViewDataBinding.linesLayout.addView(view)

      // Hide divider for last item
      val isLast = index == detailedCosts.costs.lastIndex
      // The last main row hides its divider only when nothing follows it: no total amount and no
      // other-costs group. INVISIBLE keeps the divider's space.
      if (isLast && !vm.shouldShowTotalAmount() && detailedCosts.otherCosts.isEmpty()) {
        view.findViewById<View>(R.id.item_usage_summary_expanded_costs_divider).visibility =
          View.INVISIBLE
      }
    }

    // Called after the main rows, so the group row always lands below them.
    addCostGroup(detailedCosts)
  }

  private fun addCostGroup(detailedCosts: Costs) {
    // No group row is added at all when there are no other costs.
    if (detailedCosts.otherCosts.isEmpty()) {
      return
    }

    val expandableView = LayoutInflater.from(context)
      .inflate(R.layout.item_usage_summary_cost_expandable_line, null)

    val title =
      expandableView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_usage_summary_expanded_costs_expandable_text)
    // The header shows otherTotalCosts from the data rather than a sum of the child rows.
    title.text = stringFormatUtils.formatAmount(detailedCosts.otherTotalCosts, true)

    val subtitle =
      expandableView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_usage_summary_expanded_costs_expandable_subtitle_text)
    // Falls back to an empty string when the view data or the text key is missing.
    subtitle.text = vm.viewData.value?.texts?.get("summary_other_costs") ?: ""

    // Hide divider for last item
    if (!vm.shouldShowTotalAmount()) {
      expandableView.findViewById<View>(R.id.item_usage_summary_expanded_costs_divider).visibility =
        View.INVISIBLE
    }

    val linearLayout =
      expandableView.findViewById<LinearLayout>(R.id.item_usage_summary_expanded_costs_expandable_linear_layout)
    // Drops any children the inflated layout already holds before one row is added per other cost.
    linearLayout.removeAllViews()
    detailedCosts.otherCosts.forEachIndexed { index, cost ->
      val costView = LayoutInflater.from(context)
        .inflate(R.layout.item_usage_summary_cost_main_line, null)

      val costTitle =
        costView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_usage_summary_expanded_costs_title_text)
      // The title shows the amount truncated to an integer, for example 3.7 as 3. The cost title
      // goes to the subtitle through getLocalizedText.
      costTitle.text = cost.amount.toInt().toString()

      val costSubtitle =
        costView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_usage_summary_expanded_costs_subtitle_text)
      costSubtitle.text = vm.getLocalizedText(cost.title)

      val costRight =
        costView.findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.item_usage_summary_expanded_costs_right_text)
      costRight.text = stringFormatUtils.formatAmount(cost.costs, true)

      // Hide divider for last item
      val isLast = index == detailedCosts.otherCosts.size - 1
      // Unlike the main rows, the last child hides its divider whenever no total amount is shown.
      if (isLast && !vm.shouldShowTotalAmount()) {
        costView.findViewById<View>(R.id.item_usage_summary_expanded_costs_divider).visibility =
          View.INVISIBLE
      }

      linearLayout.addView(costView)
    }

    // Add toggle functionality to the expandable view
    setToggleListener(expandableView)

    // The group row is added to linesLayout after all main rows.
    usageSummaryViewDataBinding.linesLayout.addView(expandableView)
  }

  private fun setToggleListener(expandableView: View) {
    // The expanded state is read from the container's visibility on each click, so no separate
    // flag is kept.
    expandableView.setOnClickListener {
      val expandableContainer =
        expandableView.findViewById<LinearLayout>(R.id.item_usage_summary_expanded_costs_expandable_linear_layout)
      // Only VISIBLE counts as expanded, so GONE or INVISIBLE both lead to showing.
      val isExpanded = expandableContainer.visibility == View.VISIBLE

      if (isExpanded) {
        hideExpandableSection(expandableView)
      } else {
        showExpandableSection(expandableView)
      }
    }
  }

  private fun showExpandableSection(expandableView: View) {
    // Visibility, arrow rotation and background are set in onStart, so the container is visible
    // while it slides in over 400 ms.
    YoYo.with(Techniques.SlideInDown)
      .duration(400)
      .onStart {
        expandableView.findViewById<LinearLayout>(R.id.item_usage_summary_expanded_costs_expandable_linear_layout).visibility =
          View.VISIBLE
        expandableView.findViewById<AppCompatImageView>(R.id.item_usage_summary_costs_expandable_image_view).rotation =
          180f
        val layoutView =
          expandableView.findViewById<View>(R.id.item_usage_summary_expanded_costs_expandable_layout_view)
        layoutView.setBackgroundColor(
            ContextCompat.getColor(
              requireContext(),
              R.color.a_dashboard_background
            )
          )

        // The divider is looked up inside layoutView and is always shown while expanded.
        layoutView.findViewById<View>(R.id.item_usage_summary_expanded_costs_divider).visibility =
          View.VISIBLE
      }.playOn(expandableView.findViewById(R.id.item_usage_summary_expanded_costs_expandable_linear_layout))
  }

  private fun hideExpandableSection(expandableView: View) {
    // State is reset in onEnd, so the container stays VISIBLE until the 400 ms slide-out finishes,
    // and a click before then is read as expanded.
    YoYo.with(Techniques.SlideOutUp)
      .duration(400)
      .onEnd {
        expandableView.findViewById<LinearLayout>(R.id.item_usage_summary_expanded_costs_expandable_linear_layout).visibility =
          View.GONE
        expandableView.findViewById<AppCompatImageView>(R.id.item_usage_summary_costs_expandable_image_view).rotation =
          0f
        val layoutView =
          expandableView.findViewById<View>(R.id.item_usage_summary_expanded_costs_expandable_layout_view)
        layoutView.setBackgroundColor(
            ContextCompat.getColor(
              requireContext(),
              R.color.color_transparent
            )
          )

        // The divider goes back to hidden only when no total amount follows, matching the
        // collapsed setup in addCostGroup.
        if (!vm.shouldShowTotalAmount()) {
          layoutView.findViewById<View>(R.id.item_usage_summary_expanded_costs_divider).visibility =
            View.INVISIBLE
        }
      }.playOn(expandableView.findViewById(R.id.item_usage_summary_expanded_costs_expandable_linear_layout))
  }

  override fun isEmptyState(): Boolean {
    // Checks both the costs and otherCosts lists of the current summary.
    return areAllCostsZero(vm.viewData.value?.usageSummary)
  }

  companion object
}
