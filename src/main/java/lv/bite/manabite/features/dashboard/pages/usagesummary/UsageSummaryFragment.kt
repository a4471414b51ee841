/*
 * Shows a monthly usage summary: a card with month arrows and a month picker, a tab strip tied to
 * a pager of summary pages, and a header that is rebuilt from the view model's data. onViewCreated
 * casts the view model and binding that the base class provides, then wires the tabs, pager and
 * click handlers. It then registers two observers on viewData: one refreshes the month label and
 * arrow images, the other clears the header and inflates its lines again. Month changes go to the
 * view model from the arrows or from the picker dialog through onIndexSelected, and the new data
 * returns through those observers.
 */
package lv.bite.manabite.features.dashboard.pages.usagesummary

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.binding.FragmentUsageSummaryBinding
import app.format.TextFormatter
import app.usage.UsageSummaryPagerAdapter
import app.usage.LorsaTix
import app.usage.UsageSummaryTabsViewData
import app.usage.UsageSummaryTab
import app.usage.UsageSummaryViewModel
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import features.tabs.TabPagerAdapter
import selectdialog.IndexSelectionListener
import javax.inject.Inject
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dashboard.DashboardActivity
import lv.bite.manabite.features.dialogs.selectdialog.SelectDialogFragment
import lt.bite.manobite.R

class UsageSummaryFragment : BaseViewModelFragment(), IndexSelectionListener {

    /**
     * Set in bindViewModel, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var usageSummaryViewModel: UsageSummaryViewModel
    /**
     * Holds the same object as the base class's viewDataBinding, typed so that the header, card
     * and pagers can be reached directly.
     */
    private lateinit var usageSummaryViewDataBinding: FragmentUsageSummaryBinding

    /**
     * Injected formatter, used only to render the price on pay-per-use lines.
     */
    @Inject
    lateinit var stringFormatUtils: TextFormatter

    /**
     * Layout, data-binding flag and view-model class are hooks the base class reads to build
     * viewModel and viewDataBinding for this fragment.
     */
    override fun getLayoutId(): Int = R.layout.fragment_usage_summary

    override fun usesDataBinding(): Boolean = true

    override fun getViewModelClass(): Class<*> = UsageSummaryViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The super call must run first, because viewModel and viewDataBinding, which
        // bindViewModel casts, come from the base class.
        super.onViewCreated(view, savedInstanceState)
        bindViewModel()
        // Registers a second observer on the same viewData, so every emission both updates the
        // card and rebuilds the header.
        observeUsageSummary()
    }

    private fun bindViewModel() {
        // Both casts throw if the base class was configured with another view model or layout, so
        // they must stay in step with getViewModelClass and getLayoutId.
        usageSummaryViewModel = viewModel as UsageSummaryViewModel
        val binding = viewDataBinding as FragmentUsageSummaryBinding
        usageSummaryViewDataBinding = binding
        binding.viewModel = usageSummaryViewModel
        // The summary card is an included binding with its own viewModel variable, so it has to be
        // set separately from the root binding.
        binding.summaryCard.viewModel = usageSummaryViewModel

        // Tied to viewLifecycleOwner so the observer stops when the view is destroyed, even though
        // the fragment itself may outlive it.
        usageSummaryViewModel.viewData.observe(viewLifecycleOwner) { viewData ->
            onSummaryTextChanged(binding, viewData)
        }
        setupTabs()
        setupViewPager()
        setupClickListeners()
    }

    /**
     * Ignores viewData itself and reads the month label from the view model, so an emission is
     * used only as a signal to refresh the card.
     */
    private fun onSummaryTextChanged(binding: FragmentUsageSummaryBinding, viewData: UsageSummaryTabsViewData?) {
        binding.summaryCard.monthLabel.text = usageSummaryViewModel.selectedMonthLabel
        updateArrowImages()
    }

    private fun setupTabs() {
        usageSummaryViewDataBinding.tabsPager.setTabViews(activity)
        // The 4 is passed through to TabPagerAdapter as given; its meaning depends on that
        // adapter.
        usageSummaryViewDataBinding.tabsPager.setAdapter(TabPagerAdapter<UsageSummaryTab, UsageSummaryTab.TabType>(this.requireActivity(), 4))
        // Links tab changes to summaryPager so that the tab strip and the pager move together.
        usageSummaryViewDataBinding.tabsPager.setPageChangeListeners(
            usageSummaryViewDataBinding.summaryPager
        )
    }

    private fun setupViewPager() {
        // The cast requires the host activity to be DashboardActivity; any other host throws
        // ClassCastException here.
        usageSummaryViewDataBinding.summaryPager.setMinChildrenHeight(
            (activity as DashboardActivity).calculateContentHeight()
        )
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not recreate their fragments.
        usageSummaryViewDataBinding.summaryPager.setOffscreenPageLimit(3)
        usageSummaryViewDataBinding.summaryPager.setAdapter(
            UsageSummaryPagerAdapter(childFragmentManager)
        )
    }

    private fun setupClickListeners() {
        usageSummaryViewDataBinding.summaryCard.leftArrow.setOnClickListener { v ->
            onLeftArrowClick(v)
        }
        usageSummaryViewDataBinding.summaryCard.rightArrow.setOnClickListener { v ->
            onRightArrowClick(v)
        }
        usageSummaryViewDataBinding.summaryCard.monthLabel.setOnClickListener { v ->
            onDateSelectorClick(v)
        }
        // Sets the arrow images once before the first emission, so they show the right state even
        // while no data has arrived.
        updateArrowImages()
    }

    private fun onLeftArrowClick(v: View) {
        // Only asks the view model to move; the label and arrows change once viewData emits. The
        // arrows stay clickable even when their image is the disabled one.
        usageSummaryViewModel.previousMonth()
    }

    private fun onRightArrowClick(v: View) {
        usageSummaryViewModel.nextMonth()
    }

    private fun onDateSelectorClick(v: View) {
        // Each missing text key or missing viewData becomes an empty string, so the dialog can
        // still open with blank titles.
        val vd = usageSummaryViewModel.viewData.value
        val headerTitle = (vd?.texts?.get("selector_date_header") as String?) ?: ""
        val cancelTitle = (vd?.texts?.get("selector_cancel") as String?) ?: ""
        val chooseTitle = (vd?.texts?.get("selector_choose") as String?) ?: ""
        val labels = usageSummaryViewModel.monthLabels
        val dialog = SelectDialogFragment.newInstance(
            headerTitle,
            cancelTitle,
            chooseTitle,
            labels,
            usageSummaryViewModel.selectedMonthIndex
        )
        // The choice comes back to onIndexSelected on this fragment.
        dialog.setSelectedListener(this)
        dialog.show(childFragmentManager, "UsageSummaryFragment")
    }

    private fun onSummaryChanged(data: UsageSummaryTabsViewData?) {
        // Without lorsaTix the header is left untouched, so the previous month's lines stay
        // visible rather than being cleared.
        if (data != null && data.lorsaTix != null) {
            // Clearing first stops lines from piling up, since every emission adds a full new set
            // of views.
            usageSummaryViewDataBinding.header.removeAllViews()

            addDataLine(data, data.lorsaTix?.dataUsageSummary)

            // The calls below determine the on-screen order: data, then the optional
            // try-and-buy/reset line, then calls, then SMS.
            addTryBuyResetLine(data)
            addCallsLine(data, data.lorsaTix?.callsUsageSummary)
            addSmsLine(data, data.lorsaTix?.smsUsageSummary)
        }
    }

    private fun addDataLine(
        data: UsageSummaryTabsViewData,
        usageSummary: LorsaTix.UsageSummary?
    ) {
        if (usageSummary != null) {
            addUsageLine(
                data,
                usageSummary.usageSplit,
                usageSummary.type,
                usageSummary.price,
                data.texts["summary_data"] as String?,
                data.callsLabel,
                usageSummary.usedUnit, usageSummary.usedProvidedPercentage,
                data.dataSummary, 0
            )
        }
    }

    private fun addCallsLine(
        data: UsageSummaryTabsViewData,
        usageSummary: LorsaTix.UsageSummary?
    ) {
        if (usageSummary != null) {
            addUsageLine(
                data,
                usageSummary.usageSplit,
                usageSummary.type,
                usageSummary.price,
                data.texts["summary_calls"] as String?,
                data.dataLabel,
                usageSummary.usedUnit, usageSummary.usedProvidedPercentage,
                data.callsSummary, 0
            )
        }
    }

    private fun addSmsLine(
        data: UsageSummaryTabsViewData,
        usageSummary: LorsaTix.UsageSummary?
    ) {
        if (usageSummary != null) {
            addUsageLine(
                data,
                usageSummary.usageSplit,
                usageSummary.type,
                usageSummary.price,
                data.texts["summary_sms"] as String?,
                data.costsLabel,
                usageSummary.usedUnit, usageSummary.usedProvidedPercentage,
                data.costsSummary, View.INVISIBLE
            )
        }
    }

    private fun addUsageLine(
        data: UsageSummaryTabsViewData,
        usageSplit: LorsaTix.UsageSummary.UsageSplit?,
        type: LorsaTix.UsageSummary.UsageType?,
        priceValue: Float,
        label1: String?,
        label2: String?,
        amountValue: String?, providedValue: Int?,
        unitType: String?, divider: Int
    ) {
        // Limited plans get a progress line, the others a plain text line
        if (type == LorsaTix.UsageSummary.UsageType.LIMITED) {
            // Argument order maps onto addLimitedPlanLine's parameters: unitType becomes
            // amountLabel and amountValue becomes remainingLabel.
            addLimitedPlanLine(label1, providedValue, unitType, amountValue, usageSplit, data)
        } else {
            val header = usageSummaryViewDataBinding.header
            val inflater = layoutInflater
            // Inflated with the header as parent but not attached, so layout params come from the
            // header and the line is added explicitly at the end.
            val line = inflater.inflate(
                R.layout.layout_usage_summary_plan_text_line,
                header, false
            )

            if (type == LorsaTix.UsageSummary.UsageType.UNLIMITED) {
                line.findViewById<AppCompatImageView>(R.id.layout_usage_summary_plan_text_line_unlimited_image)
                    .visibility = View.VISIBLE
                // INVISIBLE keeps the price column's space, so unlimited lines stay aligned with
                // pay-per-use ones.
                line.findViewById<AppCompatTextView>(R.id.layout_usage_summary_plan_text_line_sum_label)
                    .visibility = View.INVISIBLE
            } else if (type == LorsaTix.UsageSummary.UsageType.PAYPERUSE) {
                line.findViewById<AppCompatImageView>(R.id.layout_usage_summary_plan_text_line_unlimited_image)
                    .visibility = View.GONE
                line.findViewById<AppCompatTextView>(R.id.layout_usage_summary_plan_text_line_sum_label)
                    .visibility = View.VISIBLE
                (line.findViewById<AppCompatTextView>(R.id.layout_usage_summary_plan_text_line_sum_label)
                    ).text = stringFormatUtils.formatAmount(priceValue, true)
            }

            val divideView = line
                .findViewById<View>(R.id.layout_usage_summary_plan_text_line_divider)
            divideView.visibility = divider

            val typeLabel = line
                .findViewById<AppCompatTextView>(R.id.layout_usage_summary_plan_text_line_type_label)
            typeLabel.text = label1
            val amountLabel = line
                .findViewById<AppCompatTextView>(R.id.layout_usage_summary_plan_text_line_amount_label)
            amountLabel.text = label2

            header.addView(line)
        }
    }

    private fun addTryBuyResetLine(data: UsageSummaryTabsViewData) {
        // The line is skipped only when both the trial end date and the reset day are missing.
        if (data.lorsaTix?.tryAndBuyEndDate == null && data.lorsaTix?.dataResetDay == null) return
        val header = usageSummaryViewDataBinding.header

        val inflater = layoutInflater
        val line = inflater.inflate(
            R.layout.layout_usage_summary_try_buy_reset,
            header, false
        )

        val label: TextView = line
            .findViewById(R.id.layout_usage_summary_try_buy_reset_start_bottom_label)
        val dateTextView: TextView = line
            .findViewById(R.id.layout_usage_summary_try_buy_reset_start_text_view)
        val endDateTextView: AppCompatTextView = line
            .findViewById(R.id.layout_usage_summary_try_buy_reset_end_label)
        val endDateBottomLabel: AppCompatTextView = line
            .findViewById(R.id.layout_usage_summary_try_buy_reset_end_bottom_label)

        // When a reset day exists it takes the left slot, and the trial end date, if any, moves to
        // the right slot.
        if (data.lorsaTix?.dataResetDay != null) {
            label.text = data.texts["summary_data_reset_day"] as String?
            dateTextView.text = data.lorsaTix?.dataResetDay.toString()
            endDateTextView.text = data.lorsaTix?.tryAndBuyEndDate
            endDateBottomLabel.text = data.texts["summary_try_end_buy_date"] as String?
            endDateTextView.visibility = if (data.lorsaTix?.tryAndBuyEndDate != null) View.VISIBLE else View.GONE
            endDateBottomLabel.visibility =
                if (data.lorsaTix?.tryAndBuyEndDate == null) View.GONE else View.VISIBLE
        } else {
            // With no reset day, the trial end date fills the left slot and the right slot is set
            // to INVISIBLE, keeping its space.
            dateTextView.text = data.lorsaTix?.tryAndBuyEndDate
            label.text = data.texts["summary_try_end_buy_date"] as String?
            endDateTextView.visibility = View.INVISIBLE
            endDateBottomLabel.visibility = View.INVISIBLE
        }

        header.addView(line)
    }

    private fun addLimitedPlanLine(
        typeLabel: String?, startValue: Int?,
        amountLabel: String?, remainingLabel: String?,
        usageSplit: LorsaTix.UsageSummary.UsageSplit?,
        data: UsageSummaryTabsViewData
    ) {
        // Returns without adding anything when the fragment is detached, because the colors and
        // drawables below need a context.
        val context = context ?: return
        val header = usageSummaryViewDataBinding.header
        val inflater = layoutInflater
        val line = inflater.inflate(
            R.layout.layout_usage_summary_plan_progress_line,
            header, false
        )

        val typeLabelView = line
            .findViewById<AppCompatTextView>(R.id.layout_usage_summary_plan_progress_line_type_label)
        typeLabelView.text = typeLabel

        val progressBar = line
            .findViewById<ProgressBar>(R.id.layout_usage_summary_plan_progress_line_progress_bar)
        // The split's percentage is used first and the summary's percentage is the fallback; if
        // both are null the bar shows 0.
        val provided = usageSplit?.usedProvidedPercentage ?: startValue
        progressBar.progress = provided ?: 0

        // Example: a percentage of 130 picks the exceeded drawable and the other text color, while
        // 100 or less keeps the normal pair.
        if ((provided ?: 0) > 100) {
            progressBar.progressDrawable = ContextCompat.getDrawable(context, R.drawable.horizontal_progressbar_exceeded)
            line.findViewById<TextView>(R.id.layout_usage_summary_plan_progress_line_used_text_view)
                .setTextColor(ContextCompat.getColor(context, R.color.default_progress_bar_color_min))
        } else {
            progressBar.progressDrawable =
                ContextCompat.getDrawable(context, R.drawable.horizontal_progressbar)
            line.findViewById<TextView>(R.id.layout_usage_summary_plan_progress_line_used_text_view)
                .setTextColor(ContextCompat.getColor(context, R.color.default_text_color_normal))
        }

        val textView = line
            .findViewById<TextView>(R.id.layout_usage_summary_plan_progress_line_used_out_of_text_view)
        // When the split gives a provided unit, the text is the "summary_out_of_label" text, a
        // space, and that unit; otherwise the fallback label is shown.
        val outOfText = if (usageSplit?.limitedProvidedUnit != null) (usageSummaryViewModel.viewData.value?.texts?.get("summary_out_of_label") as String?) + " " + usageSplit.limitedProvidedUnit else amountLabel
        textView.text = outOfText

        // This is the same view that was recolored above; it now receives the used amount, taken
        // from the split when present.
        val remainingLabelView = line
            .findViewById<AppCompatTextView>(R.id.layout_usage_summary_plan_progress_line_used_text_view)
        remainingLabelView.text = if (usageSplit?.limitedUsedUnit != null) usageSplit.limitedUsedUnit else remainingLabel

        header.addView(line)
        // The diagrams are added right after this line, so they sit below it in the header.
        if (usageSplit != null) {
            addCircularDiagrams(usageSplit, data)
        }
    }

    private fun addCircularDiagrams(
        usageSplit: LorsaTix.UsageSummary.UsageSplit,
        data: UsageSummaryTabsViewData
    ) {
        val context = context ?: return
        val header = usageSummaryViewDataBinding.header
        val inflater = layoutInflater
        // The start and end diagrams reuse the same inner IDs, so each lookup below must be made
        // on its container, never on diagramsView.
        val diagramsView = inflater.inflate(
            R.layout.layout_usage_summary_circular_diagrams,
            header, false
        )

        val startDiagram = diagramsView
            .findViewById<View>(R.id.layout_usage_summary_start_view)
        val startProgressBar = startDiagram
            .findViewById<CircularProgressBar>(R.id.layout_usage_summary_circular_diagram_progress_bar)
        // Example: a used percentage of 45 fills 45 units of the ring, and the text inside reads
        // "45%". A null percentage gives an empty ring and no text.
        startProgressBar.progress = (usageSplit.usedProvidedPercentage ?: 0).toFloat()
        startProgressBar.progressBarColor =
            ContextCompat.getColor(
                context,
                R.color.color_error
            )


        val innerTextView = startDiagram
            .findViewById<AppCompatTextView>(R.id.layout_usage_summary_circular_diagram_progress_bar_inside_text)
        innerTextView.visibility = View.VISIBLE
        innerTextView.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.color_error
            )
        )
        innerTextView.text = (if (usageSplit.usedProvidedPercentage != null) usageSplit.usedProvidedPercentage.toString() + "%" else "")
        // The unlimited image is hidden here so that the percentage text is shown in its place.
        startDiagram
            .findViewById<AppCompatImageView>(R.id.layout_usage_summary_circular_diagram_progress_bar_unlimited_img)
            .visibility = View.GONE
        startDiagram
            .findViewById<TextView>(R.id.layout_usage_summary_circular_diagram_provided_amount_text)
            .text = usageSplit.limitedUsedUnit
        startDiagram
            .findViewById<TextView>(R.id.layout_usage_summary_circular_diagram_progress_bar_bottom_text)
            .text = data.texts["summary_limited_time_usage"] as String?

        val endDiagram = diagramsView
            .findViewById<View>(R.id.layout_usage_summary_end_view)
        val endProgressBar = endDiagram
            .findViewById<CircularProgressBar>(R.id.layout_usage_summary_circular_diagram_progress_bar)
        // The end diagram is always drawn as a full ring with an image, showing the unlimited
        // part's used amount with no percentage.
        endProgressBar.progress = 100f
        endProgressBar.progressBarColor =
            ContextCompat.getColor(
                context,
                R.color.colorPrimary
            )


        endDiagram
            .findViewById<AppCompatTextView>(R.id.layout_usage_summary_circular_diagram_progress_bar_inside_text)
            .visibility = View.GONE
        endDiagram
            .findViewById<AppCompatImageView>(R.id.layout_usage_summary_circular_diagram_progress_bar_unlimited_img)
            .visibility = View.VISIBLE
        endDiagram
            .findViewById<TextView>(R.id.layout_usage_summary_circular_diagram_provided_amount_text)
            .text = usageSplit.unlimitedUsedUnit
        endDiagram
            .findViewById<TextView>(R.id.layout_usage_summary_circular_diagram_progress_bar_bottom_text)
            .text = data.texts["summary_unlimited_time_usage"] as String?

        header.addView(diagramsView)
    }

    private fun observeUsageSummary() {
        // Rebuilds the header on every emission, including a null one, which onSummaryChanged
        // ignores.
        usageSummaryViewModel.viewData.observe(viewLifecycleOwner) { data -> onSummaryChanged(data) }
    }

    /**
     * Only the images change; whether a move is allowed is still up to previousMonth and nextMonth
     * in the view model.
     */
    private fun updateArrowImages() {
        usageSummaryViewDataBinding.summaryCard.leftArrow.setImageResource(
            if (usageSummaryViewModel.canGoPrevious()) R.drawable.ic_arrow_left_enabled else R.drawable.ic_arrow_left_disabled
        )
        usageSummaryViewDataBinding.summaryCard.rightArrow.setImageResource(
            if (usageSummaryViewModel.canGoNext()) R.drawable.ic_arrow_right_enabled else R.drawable.ic_arrow_right_disabled
        )
    }

    override fun onIndexSelected(selectedMonthIndex: Int) {
        // Only forwards the index; the label, arrows and header update when viewData emits.
        usageSummaryViewModel.selectMonth(selectedMonthIndex)
    }

    companion object
}
