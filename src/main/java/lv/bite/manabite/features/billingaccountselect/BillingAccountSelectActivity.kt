/*
 * Shows a list of billing accounts and handles the one the user picks. onCreate must call
 * initialize first, because every observer and the adapter use the lateinit viewModel and
 * viewBinding it sets. Two intent extras are read there: a flag that decides what a pick does, and
 * an account number passed to the view model. The RecyclerView adapter calls back into onResult.
 * Depending on the flag, onResult either asks the view model to make the account selected, or
 * returns the account to the caller and finishes. Back, select and add events from the view model
 * either close the screen through onBackPressed or open the add screen.
 */
package lv.bite.manabite.features.billingaccountselect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsEvent
import billing2.BillingAccountSelectAdapter
import billing2.BillingAccountSelectCallback
import billing2.BillingAccountSelectViewData
import billing2.BillingAccountSelectViewModel
import app.binding.BillingAccountSelectBinding
import identification.IdentificationType
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount
import lv.bite.manabite.features.addbillingaccountormsisdn.AddBillingAccountOrMsisdnActivity

class BillingAccountSelectActivity : BaseViewModelActivity(), BillingAccountSelectCallback {

    /**
     * Assigned in initialize(); any observe call made before it throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var viewModel: BillingAccountSelectViewModel
    private lateinit var viewBinding: BillingAccountSelectBinding

    override fun getScreenName() = "BillingAccountSelectActivity"

    override fun getAnalyticsEvent() = AnalyticsEvent.ACCOUNT_SWITCH_OPENED

    override fun getViewModelClass() = BillingAccountSelectViewModel::class.java
    override fun usesDataBinding() = true
    override fun getLayoutId() = R.layout.activity_billing_account_select

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")

        initialize()
        observeViewLiveData()
        observeBackClickEvent()
        observeBillingAccountSelectEvent()
        observeAddClickEvent()
        initRecyclerView()
    }

    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")
        viewModel.showGeneralError("general_message_internet_lost")
    }

    private fun initialize() {
        logger.debug(TAG, "initialize()")
        viewModel = getViewModel() as BillingAccountSelectViewModel
        viewBinding = getViewDataBinding() as BillingAccountSelectBinding

        // Writes the flag into the current LiveData value in place, so nothing is set if that
        // value is still null. A missing extra or a missing extras bundle both give true.
        viewModel.getAndObserveBillingAccountSelectViewLiveData().value?.updateSelectedBillingAccount = (
            intent.extras?.getBoolean(EXTRA_UPDATE_BILLING_ACCOUNT, true) ?: true
        )
        // With no account extra, an empty string is passed rather than null.
        viewModel.setForceSelectBillingAccount(intent.extras?.getString(EXTRA_BILLING_ACCOUNT) ?: "")
    }

    private fun observeViewLiveData() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        viewModel.getAndObserveBillingAccountSelectViewLiveData().observe(this, ::onViewChanged)
    }

    private fun onViewChanged(viewData: BillingAccountSelectViewData) {

    }

    private fun observeBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        viewModel.getOnBackButtonClickEvent().observe(this, ::onBackClickEvent)
    }

    /**
     * Back and successful selection both close through onBackPressed, so the keyboard is hidden in
     * each case.
     */
    private fun onBackClickEvent(event: Unit) {
        onBackPressed()
    }

    private fun observeBillingAccountSelectEvent() {
        logger.debug(TAG, "getAndObserveOnBillingAccountSelectEvent()")
        viewModel.getOnBillingAccountSelectEvent().observe(this, ::onBillingAccountSelectEvent)
    }

    private fun onBillingAccountSelectEvent(event: Unit) {
        onBackPressed()
    }

    private fun observeAddClickEvent() {
        logger.debug(TAG, "getAndObserveOnAddClickEvent()")
        viewModel.getOnAddClickedEvent().observe(this, ::onAddClickEvent)
    }

    private fun onAddClickEvent(event: Unit) {
        onAddClicked()
    }

    private fun onAddClicked() {
        logger.debug(TAG, "onAddClicked()")

        val intent = Intent(this, AddBillingAccountOrMsisdnActivity::class.java)
        // IdentificationType.ZENRAVAN is passed as the identification extra for the add screen.
        intent.putExtra(EXTRA_ADD_IDENTIFICATION, IdentificationType.ZENRAVAN)
        openActivity(intent, false)
    }

    private fun initRecyclerView() {
        logger.debug(TAG, "initRecyclerView()")

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter gets this activity as its BillingAccountSelectCallback, so list picks arrive
        // in onResult.
        viewBinding.recyclerView.adapter = BillingAccountSelectAdapter(this)
    }

    /**
     * Called by the adapter for a pick. If the view data exists and its flag is true, only the
     * account number goes to the view model. The screen then closes when the select event fires.
     * In every other case, including null view data, the whole account is returned with RESULT_OK.
     */
    override fun onResult(billingAccount: BillingAccount) {
        logger.debug(TAG, "onBillingAccountSelected(), billingAccount=$billingAccount")

        val viewData = viewModel.getAndObserveBillingAccountSelectViewLiveData().value
        if (viewData != null && viewData.updateSelectedBillingAccount) {
            viewModel.onBillingAccountSelected(billingAccount.accountNumber)
        } else {
            val intent = Intent()
            // The same key is read as a String on input but written as a BillingAccount on output.
            // The putExtra overload used requires BillingAccount to be Parcelable or Serializable.
            intent.putExtra(EXTRA_BILLING_ACCOUNT, billingAccount)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onBackPressed() {
        logger.debug(TAG, "onBackPressed()")
        // Hides the keyboard before the default back handling finishes or pops the screen.
        hideKeyboard()
        super.onBackPressed()
    }

    companion object {
        private const val TAG = "BillingAccountSelectActivity"

        /**
         * Public keys shared with callers. EXTRA_UPDATE_BILLING_ACCOUNT is a boolean, and
         * EXTRA_ADD_IDENTIFICATION is sent to AddBillingAccountOrMsisdnActivity.
         */
        const val EXTRA_UPDATE_BILLING_ACCOUNT = "EXTRA_UPDATE_BILLING_ACCOUNT"
        const val EXTRA_BILLING_ACCOUNT = "EXTRA_BILLING_ACCOUNT"
        const val EXTRA_ADD_IDENTIFICATION = "EXTRA_ADD_IDENTIFICATION"
    }
}
