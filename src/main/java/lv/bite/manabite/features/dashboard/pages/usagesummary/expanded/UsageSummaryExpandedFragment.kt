/*
 * Shows the expanded usage summary: a month selector above a tab strip and a pager of usage pages,
 * all driven by UsageSummaryExpandedViewModel. After the base view is created, initialize gets the
 * view model and binding and starts observing the view model's live data. It then wires the tabs,
 * the pages and the month buttons, in that order. The arrow buttons and the month dialog call into
 * the view model, and the observer then refreshes the month title and arrow icons. The swipe
 * callbacks decide whether the pager's parent may take over touch events.
 */
package lv.bite.manabite.features.dashboard.pages.usagesummary.expanded

import adapters.UsageSummaryTabsAdapter
import android.os.Bundle
import android.view.View
import databinding.UsageSummaryExpandedBinding
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dashboard.DashboardActivity
import lv.bite.manabite.features.dialogs.selectdialog.SelectDialogFragment
import selection.SelectListener
import swipe.SwipeListener
import usagesummary.UsageSummaryExpandedViewModel
import usagesummary.UsageSummaryPagesAdapter

class UsageSummaryExpandedFragment : BaseViewModelFragment(), SelectListener,
    SwipeListener {

    companion object {

        private const val TAG = "UsageSummaryExpandedFragment"
    }

    override lateinit var viewModel: UsageSummaryExpandedViewModel

    override fun getViewModelClass(): Class<*> {
        return UsageSummaryExpandedViewModel::class.java
    }

    private lateinit var binding: UsageSummaryExpandedBinding

    /**
     * Binds the three month-selector buttons through function references. It also sets the arrow
     * icons at once, so they are right before the observer receives any state.
     */
    private fun initMonths() = logger.debug(
        TAG, "initMonths()"
    ).run {
        binding.monthSelector.previousButton.setOnClickListener(::onPreviousClick)
        binding.monthSelector.nextButton.setOnClickListener(::onNextClick)
        binding.monthSelector.dateButton.setOnClickListener(::showDateSelector)
        updateDateButtonsState()
    }

    private fun onPreviousClick(view: View) {
        viewModel.selectPreviousMonth()
    }

    private fun onNextClick(view: View) {
        viewModel.selectNextMonth()
    }

    private fun showDateSelector(view: View) {
        // When no view state has been posted yet, dialogResources is null and the header and both
        // button titles fall back to empty strings.
        val dialogResources = viewModel.viewLiveData().getValue()?.texts() as HashMap<String, String>?
        val header = dialogResources?.get("selector_date_header") ?: ""
        val negativeButtonTitle = dialogResources?.get("selector_cancel") ?: ""
        val positiveButtonTitle = dialogResources?.get("selector_choose") ?: ""
        val items = viewModel.getMonthTitles()
        val selectedIndex = viewModel.getSelectedMonthIndex()
        val fragment = SelectDialogFragment.newInstance(
            header,
            negativeButtonTitle,
            positiveButtonTitle,
            items,
            selectedIndex
        )
        // This fragment is registered as the dialog's select listener, so the user's choice comes
        // back here. Showing the dialog through childFragmentManager ties it to this fragment.
        fragment.setSelectListener(this)
        fragment.show(childFragmentManager, TAG)
    }

    private fun initPagesAdapter() = logger.debug(
        TAG, "initPagesAdapter()"
    ).run {
        // The minimum page height comes from the host activity, so this cast requires the fragment
        // to sit inside DashboardActivity.
        val height = (activity as DashboardActivity).getPagesHeight()
        binding.usageSummaryExpandedVpPages.minChildrenHeight = height
        // ViewPager keeps this many pages alive on each side of the current one instead of
        // recreating them while swiping.
        binding.usageSummaryExpandedVpPages.offscreenPageLimit = 3
        binding.usageSummaryExpandedVpPages.adapter = UsageSummaryPagesAdapter(childFragmentManager)
    }

    private fun initTabsAdapter() = logger.debug(
        TAG, "initTabsAdapter()"
    ).run {
        binding.usageSummaryExpandedVpTabs.setTabViews(activity)
        binding.usageSummaryExpandedVpTabs.adapter = UsageSummaryTabsAdapter(activity!!, 4)
        binding.usageSummaryExpandedVpTabs.setupWithPager(binding.usageSummaryExpandedVpPages)
    }

    private fun initialize() {
        viewModel = getViewModel() as UsageSummaryExpandedViewModel
        binding = getViewDataBinding() as UsageSummaryExpandedBinding
        logger.debug(
            TAG, "initialize() $viewModel"
        )
        // The emitted state is ignored. On every change while the view is alive, the title and
        // arrow availability are read straight from the view model.
        viewModel.viewLiveData().observe(viewLifecycleOwner) { state ->
            this.binding.monthSelector.dateButton.text = viewModel.getSelectedMonthTitle()
            updateDateButtonsState()
        }
        // Tabs are linked to the pages pager before the pager gets its adapter. initMonths runs
        // last and needs viewModel and binding already assigned.
        initTabsAdapter()
        initPagesAdapter()
        initMonths()
    }

    /**
     * For example, on the earliest month hasPreviousMonth is false, so the left arrow gets the
     * disabled icon. Only the image changes here; the click listener stays attached.
     */
    private fun updateDateButtonsState() = logger.debug(
        TAG, "updateDateButtonsState()"
    ).run {
        val previousButtonDrawable = if (viewModel.hasPreviousMonth()) {
            R.drawable.ic_arrow_left_enabled
        } else {
            R.drawable.ic_arrow_left_disabled
        }
        binding.monthSelector.previousButton.setImageResource(previousButtonDrawable)
        val nextButtonDrawable = if (viewModel.hasNextMonth()) {
            R.drawable.ic_arrow_right_enabled
        } else {
            R.drawable.ic_arrow_right_disabled
        }
        binding.monthSelector.nextButton.setImageResource(nextButtonDrawable)
    }

    override fun canSwipe(): Boolean {
        return true
    }

    /**
     * requestDisallowInterceptTouchEvent(false) lets the pager's ancestors intercept touches again
     * during vertical swipes. true, in the horizontal case, keeps the drag inside the pager.
     */
    override fun onSwipeVertically() = logger.debug(
        TAG, "onSwipeVertically()"
    ).run {
        binding.usageSummaryExpandedVpPages.parent.requestDisallowInterceptTouchEvent(false)
    }

    override fun onSwipeHorizontally() = logger.debug(
        TAG, "onSwipeHorizontally()"
    ).run {
        binding.usageSummaryExpandedVpPages.parent.requestDisallowInterceptTouchEvent(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_usage_summary_expanded
    }

    override fun getScreenName(): String {
        return TAG
    }

    /**
     * super runs before initialize, which reads the view model and binding from the base class.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) = super.onViewCreated(
        view, savedInstanceState
    ).run {
        logger.debug(
            TAG, "onViewCreated()"
        )
        initialize()
    }

    /**
     * The selected position is passed unchanged as the month index.
     */
    override fun onTabSelected(position: Int) {
        viewModel.selectMonth(position)
    }
}
