package lv.bite.manabite.features.dashboard.pages.usagesummary

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.webkit.URLUtil
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.binding.AbstractUsageSummaryBinding
import app.binding.UsageSummaryEmptyBinding
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import app.format.TextFormatter
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.infodialog.InfoDialogFragment
import app.usage.UsageSummaryDetailed
import app.usage.UsageSummaryTabsViewModel
import app.usage.UsageSummaryViewData

/**
 * Abstract fragment for usage summary screens.
 *
 * Subclasses implement the filtering logic by providing which detailed usage items to display.
 */
abstract class UsageSummaryAbstractFragment : BaseViewModelFragment() {

    lateinit var usageSummaryViewDataBinding: AbstractUsageSummaryBinding

    @Inject
    lateinit var stringFormatUtils: TextFormatter

    lateinit var usageSummaryTabsViewModel: UsageSummaryTabsViewModel

    protected val vm: UsageSummaryTabsViewModel get() = usageSummaryTabsViewModel

    /**
     * Items shown as the main usage lines.
     * To be overridden by subclasses.
     */
    open fun getMainItems(): ArrayList<UsageSummaryDetailed.DetailedUsage> = arrayListOf()

    /**
     * Determines whether the "no data" empty state should be displayed.
     * Each tab can define its own logic for this.
     */
    abstract fun isEmptyState(): Boolean

    /**
     * These defaults return empty strings, so a tab that does not override them shows blank used
     * and provided amounts.
     */
    open fun formatValue(value: Float): String = ""

    open fun formatAmount(amount: Int): String = ""

    /**
     * Checks if all provided lines have a zero or missing used amount
     */
    protected fun areAllAmountsZero(list: ArrayList<UsageSummaryDetailed.DetailedUsage>): Boolean {
        // An empty list counts as all zero, since all returns true when there is nothing to check.
        return list.all { it.used == 0 || it.used == null }
    }

    /**
     * Binds the view model and the data binding, then builds the views
     */
    protected open fun initBindings() {
        // Both casts must succeed before initViews, which reads the binding. The observers
        // registered later in onViewCreated also rely on these lateinit fields.
        usageSummaryTabsViewModel = viewModel as UsageSummaryTabsViewModel
        usageSummaryViewDataBinding = viewDataBinding as AbstractUsageSummaryBinding
        // initViews runs here once with whatever viewData holds. It runs again from refreshContent
        // after each non-loading update.
        initViews()
    }

    /***************************************************************************************
     * 1. LIFECYCLE & ENTRY POINT
     *
     * These methods initialize the fragment flow and react to outside events.
     *
     * They handle:
     * - Fragment lifecycle setup
     * - Observation of ViewModel streams (state updates, UI actions, etc.)
     *
     * They act as the "root" of the fragment's logic.
     ***************************************************************************************/

    override fun getLayoutId(): Int = R.layout.fragment_usage_summary_page

    override fun getViewModelClass(): Class<*> = UsageSummaryTabsViewModel::class.java

    override fun usesDataBinding(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initBindings()
        observeSummaryState()

        observeInfoDialog()
        observeUrlEvents()
    }

    /**
     * Subscribes to the totalSpentTooltipEvent and shows the info dialog.
     */
    private fun observeInfoDialog() {
        usageSummaryTabsViewModel.getTooltipClickEvent().observe(viewLifecycleOwner) {
            this.showFregmentInfoDialog(it)
        }
    }

    /**
     * Opens the expanded total spent tooltip message using the provided localized string.
     */
    private fun showFregmentInfoDialog(unit: Unit) {
        // A missing text gives a dialog with an empty message.
        val infoDialog = InfoDialogFragment.newInstance(
            usageSummaryTabsViewModel.viewData.value?.texts?.get("summary_expanded_total_amount_text") ?: ""
        )
        // With no activity attached, nothing is shown. The dialog goes on the activity's fragment
        // manager, not on childFragmentManager.
        activity?.supportFragmentManager?.let {
            infoDialog.show(it, UsageSummaryAbstractFragment::class.java.simpleName)
        }
    }

    /**
     * Observe URL events from the ViewModel
     */
    private fun observeUrlEvents() {
        usageSummaryTabsViewModel.getLinkClickEvent().observe(viewLifecycleOwner) { url ->
            openUrl(url)
        }
    }

    /**
     * Observe changes in the ViewModel's summary state.
     *
     * After updating OR initial entry it triggers a UI refresh so the fragment always displays the latest data.
     */
    private fun observeSummaryState() {
        usageSummaryTabsViewModel.viewData.observe(viewLifecycleOwner) {
            refreshContent()
        }
    }

    /***************************************************************************************
     * 2. MAIN FLOW (CONTENT RENDERING)
     *
     * These methods follow the logical flow of displaying content.
     *
     * They are responsible for:
     * - Deciding whether to show empty state or content (routing)
     * - Preparing data and sections
     * - Building the UI step-by-step
     *
     * They represent the main rendering pipeline, but are NOT prefixed with "set".
     ***************************************************************************************/

    /**
     * Refreshes the fragment UI based on the current summary state.
     *
     * If the state is still loading, hides all content.
     * Otherwise, updates views and triggers the initial fade-in animation.
     */
    private fun refreshContent() {
        // A null viewData leaves every view as it is.
        val summaryState = usageSummaryTabsViewModel.viewData.value ?: return
        // updateTotalSpent runs before initViews because the empty state's divider reads the total
        // section's visibility. In the other order, the divider would follow the previous state.
        if (!summaryState.isLoading) {
            updateTotalSpent()

            initViews()

            animateContentIn()
        } else {
            hideAll()
        }
    }

    /**
     * Main entry point to build the UI from scratch.
     */
    protected open fun initViews() {
        // LinkMovementMethod makes link spans in linkText respond to taps.
        usageSummaryViewDataBinding.linkText.movementMethod = LinkMovementMethod.getInstance()
        updateContentVisibility()
    }

    /**
     * Updates the visibility of the main content areas.
     *
     * If the tab is considered empty, displays the empty state view and hides usage lines.
     * Otherwise, hides the empty state and shows the usage lines, triggering rendering
     * of the usage items.
     */
    private fun updateContentVisibility() {
        val emptyState = usageSummaryViewDataBinding.usageSummaryEmptyLayout

        if (isEmptyState()) {
            showEmptyState()
        } else {
            emptyState.container.visibility = View.GONE
            usageSummaryViewDataBinding.linesLayout.visibility = View.VISIBLE
            populateLines()
        }
    }

    /**
     * Updates the "total spent" UI section.
     *
     * If the ViewModel indicates that a total amount should be shown, the subtitle
     * is updated and the section becomes visible. Otherwise, it is hidden.
     */
    private fun updateTotalSpent() {
        val totalSpentLayout = usageSummaryViewDataBinding.totalSpentLayout
        if (usageSummaryTabsViewModel.shouldShowTotalAmount()) {
            totalSpentLayout.subtitleText.text = usageSummaryTabsViewModel.getTotalSpentBottomText()
            totalSpentLayout.container.visibility = View.VISIBLE
        } else {
            totalSpentLayout.container.visibility = View.GONE
        }
    }

    /**
     * Fades in the main content layouts at the same time.
     *
     * Before starting the animation, refreshes the "total spent" and updates the visibility
     * of the main content. The animation is applied to both sections so they appear
     * together.
     */
    private fun animateContentIn() {
        // The onStart block re-applies the total section and the content routing when the fade
        // begins. The builder is played on two views, so the block can run more than once.
        // populateLines clears linesLayout first, so repeats do not duplicate lines.
        val animation = YoYo.with(Techniques.FadeIn)
            .duration(400)
            .onStart {
                updateTotalSpent()
                updateContentVisibility()
            }

        animation.playOn(usageSummaryViewDataBinding.linesLayout)
        animation.playOn(usageSummaryViewDataBinding.totalSpentLayout.container)
    }

    /***************************************************************************************
     * 3. HELPER METHODS
     *
     * Smaller utilities supporting the flow.
     *
     * They:
     * - Compute derived values
     * - Perform small UI updates (text, color, visibility)
     * - Handle isolated actions
     *
     * They are not part of the main flow but assist it.
     ***************************************************************************************/

    /**
     * Hides all usage summary content while the state is loading.
     */
    private fun hideAll() {
        usageSummaryViewDataBinding.linesLayout.visibility = View.GONE
        usageSummaryViewDataBinding.usageSummaryEmptyLayout.container.visibility = View.GONE
        usageSummaryViewDataBinding.totalSpentLayout.container.visibility = View.GONE
    }

    protected open fun showEmptyState() {
        // If viewData is null, this returns before any visibility changes, so the empty container
        // and the lines keep their previous state.
        val texts = usageSummaryTabsViewModel.viewData.value ?: return
        val emptyState = usageSummaryViewDataBinding.usageSummaryEmptyLayout

        emptyState.messageText.setText(
            getEmptyMessage(texts)
        )

        emptyState.container.visibility = View.VISIBLE
        usageSummaryViewDataBinding.linesLayout.visibility = View.GONE

        updateEmptyDivider(emptyState)
    }

    protected open fun populateLines() {
        // The layout is cleared first because this runs on every refresh and again when the
        // fade-in starts. Without it, lines would pile up.
        usageSummaryViewDataBinding.linesLayout.removeAllViews()

        // getMainItems is called on every pass, so an override must return the same items
        // throughout. The indices come from the first call.
        for (i in getMainItems().indices) {
            val item = getMainItems()[i]
            // Inflating with a null parent drops the layout_ attributes of the line's root, so the
            // row takes the parent's default params on addView.
            val lineView = LayoutInflater.from(context).inflate(R.layout.layout_usage_summary_line, null)

            // Bind label + amount used + amount provided
            bindLine(lineView, item.region, item.used, item.provided, item.type)

            // map to view
            val unlimitedIcon =
                lineView.findViewById<AppCompatImageView>(R.id.layout_offers_expanded_line_unlimited_icon)
            val providedText =
                lineView.findViewById<AppCompatTextView>(R.id.layout_offers_expanded_line_amount_provided_text)

            // Any other type leaves the icon and the provided text as the layout defines them.
            when (item.type) {
                UsageSummaryDetailed.UsageLimitType.UNLIMITED -> {
                    unlimitedIcon.visibility = View.VISIBLE
                    providedText.visibility = View.GONE
                }

                UsageSummaryDetailed.UsageLimitType.LIMITED -> {
                    unlimitedIcon.visibility = View.GONE
                    providedText.visibility = View.VISIBLE
                    providedText.text = formatAmount(item.provided)
                }

                UsageSummaryDetailed.UsageLimitType.PAYPERUSE -> {
                    unlimitedIcon.visibility = View.GONE
                    providedText.visibility = View.GONE
                }

                else -> Unit
            }

            bindExtraCost(item, lineView)

            // The outer-most last line without a total section = dont show divider
            val isLastLine = i == getMainItems().lastIndex && !usageSummaryTabsViewModel.shouldShowTotalAmount()
            // A last line with subsections keeps its divider because subsection rows follow it;
            // the last subsection hides its own divider instead. Example: three items, total
            // hidden, and the third item has two subsections. Only the second subsection's divider
            // is hidden.
            val shouldHideDivider = isLastLine && item.subsections.isEmpty()
            if (shouldHideDivider) {
                val lineDivider =
                    lineView.findViewById<View>(R.id.layout_usage_summary_expanded_total_spent_divider)
                lineDivider.visibility = View.INVISIBLE
            }

            usageSummaryViewDataBinding.linesLayout.addView(lineView)

            addExpandedLines(item, isLastLine)
        }
    }

    abstract fun getEmptyMessage(viewData: UsageSummaryViewData): String?

    protected open fun bindLine(
        view: View,
        label: String,
        used: Int?,
        provided: Int,
        type: UsageSummaryDetailed.UsageLimitType,
    ) {
        val labelText = view.findViewById<TextView>(
            R.id.layout_offers_expanded_line_label_text
        )
        // label is a key into texts. If the key or texts is missing, the label is set to null,
        // which shows as empty.
        labelText.text = usageSummaryTabsViewModel.viewData.value?.texts?.get(label)

        val amountText = view.findViewById<TextView>(
            R.id.layout_offers_expanded_line_amount_text
        )
        // A null used leaves the amount text and its color as inflated, so no zero is shown.
        if (used != null) {
            amountText.text = formatValue(used.toFloat())
            amountText.setTextColor(getProgressColor(used = used, provided = provided, type = type))
        }
    }

    private fun addExpandedLines(
        item: UsageSummaryDetailed.DetailedUsage,
        isLastLine: Boolean,
    ) {
        if (item.subsections.isNotEmpty()) {
            item.subsections.forEachIndexed { index, subsection ->
                val view = LayoutInflater.from(context).inflate(R.layout.layout_usage_summary_line, null)
                // Subsections take their color from the parent item's type. Their provided side is
                // driven by isProvidedUnlimitedAmount below.
                bindLine(view, subsection.title, subsection.used, subsection.provided, item.type)

                // map to view
                val unlimitedIcon =
                    view.findViewById<AppCompatImageView>(R.id.layout_offers_expanded_line_unlimited_icon)
                val providedText =
                    view.findViewById<AppCompatTextView>(R.id.layout_offers_expanded_line_amount_provided_text)

                if (subsection.providedUnlimitedAmount) {
                    unlimitedIcon.visibility = View.VISIBLE
                    providedText.visibility = View.GONE
                } else {
                    unlimitedIcon.visibility = View.GONE
                    providedText.visibility = View.VISIBLE
                    providedText.text = formatAmount(subsection.provided)
                }

                // Hide Extra costs from Expanded lines only
                hideExtraCostViews(view)

                // Only hide the last divider of the very last subsection
                val isLastSubsection = isLastLine && index == item.subsections.lastIndex

                if (isLastSubsection) {
                    val lineDivider =
                        view.findViewById<View>(R.id.layout_usage_summary_expanded_total_spent_divider)
                    lineDivider.visibility = View.INVISIBLE
                }

                usageSummaryViewDataBinding.linesLayout.addView(view)
            }
        }
    }

    private fun hideExtraCostViews(view: View) {
        val extraCostLabel = view.findViewById<AppCompatTextView>(
            R.id.layout_offers_expanded_line_extra_cost_label
        )

        val extraCostAmount = view.findViewById<AppCompatTextView>(
            R.id.layout_offers_expanded_line_extra_cost_amount_text
        )

        extraCostLabel.visibility = View.GONE
        extraCostAmount.visibility = View.GONE
    }

    protected fun getProgressColor(used: Int, provided: Int, type: UsageSummaryDetailed.UsageLimitType): Int {
        // Only LIMITED lines that exceed their allowance get the min color. Example: used 12 with
        // provided 10 switches it. The same numbers on an UNLIMITED or PAYPERUSE line stay
        // colorPrimary, as does used equal to provided.
        val color = if (used > provided && type == UsageSummaryDetailed.UsageLimitType.LIMITED) {
            R.color.default_progress_bar_color_min
        } else {
            R.color.colorPrimary
        }
        return androidx.core.content.ContextCompat.getColor(requireContext(), color)
    }

    @SuppressLint("SetTextI18n")
    private fun bindExtraCost(item: UsageSummaryDetailed.DetailedUsage, lineView: View) {
        val extraCostLabel = lineView.findViewById<AppCompatTextView>(
            R.id.layout_offers_expanded_line_extra_cost_label
        )

        val extraCostAmount = lineView.findViewById<AppCompatTextView>(
            R.id.layout_offers_expanded_line_extra_cost_amount_text
        )

        // This is an exact float comparison: any non-zero price, including a negative one, shows
        // the extra cost row.
        if (item.price == 0f) {
            extraCostLabel.visibility = View.GONE
            extraCostAmount.visibility = View.GONE
        } else {
            extraCostLabel.visibility = View.VISIBLE
            extraCostLabel.text = usageSummaryTabsViewModel.viewData.value?.texts?.get("summary_extra_costs_label")?.let { "$it:" }.orEmpty()

            extraCostAmount.visibility = View.VISIBLE
            extraCostAmount.text = usageSummaryTabsViewModel.formatCost(item.price)
        }
    }

    private fun openUrl(url: String) {
        // An invalid URL never reaches an intent; the view model's general error is shown instead.
        if (!URLUtil.isValidUrl(url)) {
            usageSummaryTabsViewModel.showError()
            return
        }

        // A failing startActivity falls through to the general error below, for example
        // ActivityNotFoundException when no app can handle the link. On success the method returns
        // early.
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(browserIntent)
            return
        } catch (_: Exception) {
        }
        usageSummaryTabsViewModel.showError()
    }

    /**
     * Updates the visibility of the empty layout's divider based on whether
     * the total spent section is visible.
     */
    private fun updateEmptyDivider(emptyLayout: UsageSummaryEmptyBinding) {
        // This reads the visibility set by updateTotalSpent, so it is only correct once that has
        // run for the current state.
        val totalSpentVisible = usageSummaryViewDataBinding.totalSpentLayout.container.visibility == View.VISIBLE
        emptyLayout.divider.visibility = if (totalSpentVisible) View.VISIBLE else View.GONE
    }
}
