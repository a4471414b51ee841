package lv.bite.manabite.features.dashboard.pages.tvservices.expanded.transactions

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import databinding.TvServicesTransactionsBinding

import lt.bite.manobite.R

import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.dialogs.selectdialog.SelectDialogFragment

import utils.StringFormatUtils

class TvServicesTransactionsFragment : BaseViewModelFragment() {

    /**
     * Not assigned here. It must be set before the first state arrives, or the date formatting in
     * observeViewState throws.
     */
    lateinit var stringFormatUtils: StringFormatUtils

    private lateinit var tvServicesTransactionsViewModel: TvServicesTransactionsViewModel

    private lateinit var tvServicesTransactionsViewDataBinding: TvServicesTransactionsBinding

    override fun getViewModelClass() =
        TvServicesTransactionsViewModel::class.java

    override fun getScreenName() =
        "TvServicesTransactionsFragment"

    override fun getLayoutResId() =
        R.layout.fragment_tv_services_transactions

    override fun isBackPressEnabled() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getLogger().debug(TAG, "onViewCreated()")

        // Must run first, because the recycler setup and both observers read the lateinit fields
        // it assigns; any other order throws UninitializedPropertyAccessException.
        initialize()
        initRecyclerView()

        observeViewState()
        observeOpenDateSelectorEvent()
    }

    private fun initialize() {
        getLogger().debug(TAG, "initialize()")

        // Setup view model
        tvServicesTransactionsViewModel = getViewModel() as TvServicesTransactionsViewModel
        // The casts rely on getViewModelClass and getLayoutResId above; a mismatch fails here with
        // ClassCastException.
        tvServicesTransactionsViewDataBinding = getViewDataBinding() as TvServicesTransactionsBinding
    }

    private fun initRecyclerView() {
        getLogger().debug(TAG, "initRecyclerView()")

        val recyclerView = tvServicesTransactionsViewDataBinding.transactionsRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.isNestedScrollingEnabled = false
        val adapter = recyclerView.context?.let { TransactionsAdapter(it) }
        recyclerView.adapter = adapter
    }

    private fun observeViewState() {
        getLogger().debug(TAG, "getAndObserveViewLiveData()")

        tvServicesTransactionsViewModel.getViewLiveData().observe(viewLifecycleOwner) { state ->

            tvServicesTransactionsViewDataBinding.dateText.text =
                stringFormatUtils.formatDate(state.selectedDate.timeInMillis)

            val arrowLeft = tvServicesTransactionsViewDataBinding.arrowLeft
            // Arrow icons are recomputed on each state emission from the view model, not from the
            // state itself.
            if (tvServicesTransactionsViewModel.isPreviousDateAvailable()) {
                arrowLeft.setImageResource(R.drawable.ic_arrow_left_enabled)
            } else {
                arrowLeft.setImageResource(R.drawable.ic_arrow_left_disabled)
            }

            val arrowRight = tvServicesTransactionsViewDataBinding.arrowRight
            if (tvServicesTransactionsViewModel.isNextDateAvailable()) {
                arrowRight.setImageResource(R.drawable.ic_arrow_right_enabled)
            } else {
                arrowRight.setImageResource(R.drawable.ic_arrow_right_disabled)
            }
        }
    }

    private fun observeOpenDateSelectorEvent() {
        getLogger().debug(TAG, "getAndObserveOpenDateSelectorEvent()")

        tvServicesTransactionsViewModel.getOpenDateSelectorEvent()
            .observe(viewLifecycleOwner) {

                // Reads the state current when the event fires. If no state has been posted yet,
                // every dialog text falls back to an empty string.
                val textResources = tvServicesTransactionsViewModel.getViewLiveData().value?.textResources

                val titleText = (textResources?.get("tv_services_date_selector_date_header") ?: "")
                val cancelText = (textResources?.get("tv_services_date_selector_cancel") ?: "")
                val chooseText = (textResources?.get("tv_services_date_selector_choose") ?: "")
                val dateValues = tvServicesTransactionsViewModel.getDateValues()
                val currentSelection = tvServicesTransactionsViewModel.getSelectedDateIndex()

                val selectDialogFragment = SelectDialogFragment.create(
                    titleText,
                    cancelText,
                    chooseText,
                    dateValues,
                    currentSelection
                )
                // The position is taken as an index into dateValues, the same list that
                // currentSelection indexes.
                selectDialogFragment.setOnDateSelectedListener { position ->
                    tvServicesTransactionsViewModel.selectDate(position)
                }

                // Shown through childFragmentManager, so the dialog belongs to this fragment; each
                // event opens a new dialog.
                selectDialogFragment.show(childFragmentManager, TAG)
            }
    }

    companion object {
        private const val TAG = "TvServicesTransactionsFragment"
    }

}
