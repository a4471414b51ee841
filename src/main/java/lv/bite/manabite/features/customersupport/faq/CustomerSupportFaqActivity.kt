/*
 * Hosts the customer support FAQ screen. The base activity creates the view model and the
 * data-bound layout, and onCreate casts both to their concrete types before anything else reads
 * them. A vertically stacked list adapter gets this activity as its listener, so expand, collapse
 * and yes/no feedback taps arrive with the item position and are handed to the view model, which
 * keeps the rating state and sends analytics. Back clicks come in as a view model event and are
 * routed to the system back dispatcher.
 */
package lv.bite.manabite.features.customersupport.faq

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.CustomerSupportFaqBinding
import customersupport4.CustomerSupportFaqListener
import customersupport4.CustomerSupportFaqViewData
import customersupport4.CustomerSupportFaqViewModel
import customersupport4.FaqListAdapter
import analytics.AnalyticsEvent
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity

class CustomerSupportFaqActivity : BaseViewModelActivity(), CustomerSupportFaqListener {

    // region Variables
    private lateinit var customerSupportFaqViewModel: CustomerSupportFaqViewModel
    /**
     * Both lateinit fields are assigned in initialize(); any member that runs before it,
     * onConnectionLost included, would hit UninitializedPropertyAccessException.
     */
    private lateinit var customerSupportFaqViewDataBinding: CustomerSupportFaqBinding
    // endregion

    // region BaseActivity methods
    override fun getViewModelClass(): Class<*> = CustomerSupportFaqViewModel::class.java

    override fun usesDataBinding(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_customer_support_faq

    override fun getAnalyticsEvent() = AnalyticsEvent.FAQ

    override fun getScreenName(): String = TAG

    override fun onConnectionLost() = customerSupportFaqViewModel.showGeneralError("general_message_internet_lost")
    // endregion

    // region CustomerSupportFaqListener methods
    override fun onFaqExpanded(position: Int) {
        logger.debug("CustomerSupportFaqActivity", "onFaqExpanded(), position=$position")

        // Expanding an item sends a search analytics event and marks the item at that position as
        // rated. Collapsing only resets the rating mark and sends no analytics.
        customerSupportFaqViewModel.sendSearchFromListAnalytics()
        customerSupportFaqViewModel.markFaqRated(position)
    }

    override fun onFaqCollapsed(position: Int) {
        logger.debug("CustomerSupportFaqActivity", "onFaqCollapsed(), position=$position")

        customerSupportFaqViewModel.resetFaqRating(position)
    }

    override fun onFaqFeedbackYesClicked(position: Int) {
        logger.debug("CustomerSupportFaqActivity", "onFaqFeedbackYesClicked(), position=$position")

        customerSupportFaqViewModel.rateFaqHelpful(position)
    }

    override fun onFaqFeedbackNoClicked(position: Int) {
        logger.debug("CustomerSupportFaqActivity", "onFaqFeedbackNoClicked(), position=$position")

        customerSupportFaqViewModel.rateFaqNotHelpful(position)
    }
    // endregion

    companion object {
        private val TAG = CustomerSupportFaqActivity::class.java.simpleName
    }

    // region Methods

    private fun observeBackClick() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")

        // Observed with this activity as lifecycle owner, so events arrive only while it is at
        // least started, and the observer is removed on destroy.
        customerSupportFaqViewModel
            .getOnBackButtonClickEvent()
            .observe(this) { this.onBackClick(this, it) }
    }

    private fun onBackClick(
        context: CustomerSupportFaqActivity,
        unit: Unit
    ) {
        // Going through the dispatcher lets registered back callbacks run before the default
        // finish.
        context.onBackPressedDispatcher.onBackPressed()
    }

    private fun observeViewLiveData() {
        logger.debug(TAG, "getAndObserveViewLiveData()")

        customerSupportFaqViewModel
            .getCustomerSupportFaqViewLiveData()
            .observe(this) { this.onViewChanged(it) }
    }

    private fun onViewChanged(customerSupportFaqViewData: CustomerSupportFaqViewData?) {
        return
    }

    // endregion

    private fun setupRecyclerView() {
        // The adapter receives this activity as its CustomerSupportFaqListener, which is how the
        // four position callbacks above are invoked.
        val adapter = FaqListAdapter(this)

        customerSupportFaqViewDataBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        customerSupportFaqViewDataBinding.recyclerView.adapter = adapter
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")

        customerSupportFaqViewModel = viewModel as CustomerSupportFaqViewModel
        customerSupportFaqViewDataBinding = viewDataBinding as CustomerSupportFaqBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        logger.debug(TAG, "onCreate()")

        // initialize() must come first because every later call reads the fields it assigns.
        initialize()
        observeBackClick()
        observeViewLiveData()
        setupRecyclerView()
    }
}
