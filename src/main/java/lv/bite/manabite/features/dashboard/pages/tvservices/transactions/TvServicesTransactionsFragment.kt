/*
 * Shows TV services transactions for one month: a header with the selected date and two month
 * arrows, a list, and a month picker dialog. On view creation it first casts the base class's view
 * model and binding, then sets up the list and observes two streams. Each new state redraws the
 * header, and each date selector click opens a picker built from the view model's month labels and
 * the state's texts map. The view model owns the selected month, and the fragment only passes the
 * picked index back through selectMonth.
 */
package lv.bite.manabite.features.dashboard.pages.tvservices.transactions

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import binding.TvServicesTransactionsBinding
import app.format.TextFormatter
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.selectdialog.SelectDialogFragment
import tvservices3.TvServicesTransactionsAdapter
import tvservices3.TvServicesTransactionsViewData
import tvservices3.TvServicesTransactionsViewModel

class TvServicesTransactionsFragment : BaseViewModelFragment() {

    companion object {
        /**
         * Used as the tag when the month picker dialog is added to the child fragment manager.
         */
        private const val TAG = "TvServicesTransactionsFragment"
    }

    @Inject
    lateinit var stringFormatUtils: TextFormatter
    /**
     * Both fields are set in initBindings, so reading either before onViewCreated throws an
     * uninitialized property error.
     */
    private lateinit var tvServicesTransactionsViewModel: TvServicesTransactionsViewModel
    private lateinit var tvServicesTransactionsViewDataBinding: TvServicesTransactionsBinding

    private fun observeState() {
        tvServicesTransactionsViewModel.state.observe(viewLifecycleOwner) {
            updateHeaderState(it)
        }
    }

    /**
     * The arrows only show which way the month can move; the drawable is picked from the view
     * model's canSelect checks on every state update.
     */
    private fun updateHeaderState(viewData: TvServicesTransactionsViewData) {
        tvServicesTransactionsViewDataBinding.selectedDateText.text =
            stringFormatUtils.formatDateRelative(viewData.selectedDate.timeInMillis)

        if (tvServicesTransactionsViewModel.canSelectPreviousMonth()) {
            tvServicesTransactionsViewDataBinding.previousMonthArrow.setImageResource(R.drawable.ic_arrow_left_enabled)
        } else {
            tvServicesTransactionsViewDataBinding.previousMonthArrow.setImageResource(R.drawable.ic_arrow_left_disabled)
        }

        if (tvServicesTransactionsViewModel.canSelectNextMonth()) {
            tvServicesTransactionsViewDataBinding.nextMonthArrow.setImageResource(R.drawable.ic_arrow_right_enabled)
        } else {
            tvServicesTransactionsViewDataBinding.nextMonthArrow.setImageResource(R.drawable.ic_arrow_right_disabled)
        }
    }

    override fun usesDataBinding(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_tv_services_transactions

    override fun getViewModelClass(): Class<*> = TvServicesTransactionsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the other steps, because each of them reads the fields this call
        // assigns.
        initBindings()
        initRecyclerView()
        observeState()
        observeDateSelector()
    }

    private fun initBindings() {
        tvServicesTransactionsViewModel = viewModel as TvServicesTransactionsViewModel
        tvServicesTransactionsViewDataBinding = viewDataBinding as TvServicesTransactionsBinding
    }

    private fun initRecyclerView() {
        val recyclerView = tvServicesTransactionsViewDataBinding.transactionsRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.isNestedScrollingEnabled = false
        // The adapter is built with only a context, and it stays null if the view has no context.
        tvServicesTransactionsViewDataBinding.transactionsRecyclerView.adapter = recyclerView.context?.let { context ->
            TvServicesTransactionsAdapter(
                context = context,
            )
        }
    }

    private fun observeDateSelector() {
        tvServicesTransactionsViewModel.dateSelectorClicks.observe(viewLifecycleOwner) {
            showDateSelector(it)
        }
    }

    /**
     * The Unit argument only marks the click. Each label falls back to an empty string when the
     * state or its key is missing, so before the first state arrives all three dialog texts are
     * blank.
     */
    private fun showDateSelector(unit: Unit) {
        val texts = tvServicesTransactionsViewModel.state.value?.texts
        val title = texts?.get("tv_services_date_selector_date_header") ?: ""
        val cancel = texts?.get("tv_services_date_selector_cancel") ?: ""
        val choose = texts?.get("tv_services_date_selector_choose") ?: ""

        val items = tvServicesTransactionsViewModel.getMonthLabels()

        SelectDialogFragment.newInstance(
            title = title,
            cancel = cancel,
            choose = choose,
            list = items,
            position = tvServicesTransactionsViewModel.getSelectedMonthIndex()
        ).apply {
            // The position is an index into the getMonthLabels list, and it is handed back
            // unchanged for the view model to apply.
            setSelectedCallback { position ->
                tvServicesTransactionsViewModel.selectMonth(position)
            }
        }.show(childFragmentManager, TAG)
    }
}
