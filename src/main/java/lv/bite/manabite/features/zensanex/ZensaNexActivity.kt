/*
 * Hosts a list screen whose rows, built by ZensaNexAdapter, report a chosen MSISDN back through
 * this activity as ZensaNexListener. onCreate casts the view model and binding, subscribes to four
 * view model streams, and then sets up the list. A selected MSISDN is passed straight to the view
 * model, and follow-up actions come back only as observed events. The back-button event and the
 * ZensaNex event both go through onBackPressed, which hides the keyboard before the screen closes.
 * The add event opens the add screen for an MSISDN and keeps this screen underneath it.
 */
package lv.bite.manabite.features.zensanex

import android.content.Intent
import android.os.Bundle
import analytics.AnalyticsEvent
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DefaultSearchListBinding
import app.format.TextFormatter
import identification.IdentificationType
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.addbillingaccountormsisdn.AddBillingAccountOrMsisdnActivity
import zensanex.ZensaNexAdapter
import zensanex.ZensaNexListener
import zensanex.ZensaNexViewData
import zensanex.ZensaNexViewModel

class ZensaNexActivity : BaseViewModelActivity(), ZensaNexListener {

    /**
     * Handed to the adapter in initRecyclerView, so it must be injected before onCreate reaches
     * that call.
     */
    @Inject
    lateinit var stringFormatUtils: TextFormatter

    private lateinit var zensaNexViewModel: ZensaNexViewModel

    private lateinit var zensaNexViewDataBinding: DefaultSearchListBinding

    private val screenName: String = "ZensaNexActivity"
    override fun getScreenName() = screenName

    override fun getViewModelClass(): Class<*> = ZensaNexViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_msisdn_select

    override fun usesDataBinding(): Boolean {
            return true
        }

    override fun getAnalyticsEvent(): AnalyticsEvent = AnalyticsEvent.NUMBER_SWITCH_OPENED

    override fun onBackPressed() {
        logger.debug(screenName, "onBackPressed()")
        // The keyboard is hidden first, while this screen is still in front, and only then does
        // super close it.
        hideKeyboard()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(screenName, "onCreate()")
        // This must run before every observer and initRecyclerView, since they all read the
        // lateinit view model or binding.
        initialize()
        getAndObserveViewStateUpdates()
        getAndObserveOnBackClickEvent()
        getAndObserveOnZensaNexEvent()
        getAndObserveOnAddClickEvent()
        initRecyclerView()
    }

    override fun onConnectionLost() {
        logger.debug(screenName, "internetConnectionLost()")
        zensaNexViewModel.showGeneralError("general_message_internet_lost")
    }

    private fun initRecyclerView() {
        logger.debug(screenName, "initRecyclerView()")
        with(zensaNexViewDataBinding.recyclerView) {
            layoutManager = LinearLayoutManager(this@ZensaNexActivity)
            // The activity is passed as the listener, so a tap on a row arrives at
            // onMsisdnSelected below.
            adapter = ZensaNexAdapter(stringFormatUtils, this@ZensaNexActivity)
        }
    }

    private fun getAndObserveViewStateUpdates() {
        logger.debug(screenName, "getAndObserveViewLiveData()")
        zensaNexViewModel.getZensaNexViewLiveData().observe(this, this::handleViewState)
    }

    // View state changes need no handling on this screen
    private fun handleViewState(data: ZensaNexViewData) {}

    private fun getAndObserveOnBackClickEvent() {
        logger.debug(screenName, "getAndObserveOnBackClickEvent()")
        zensaNexViewModel.getOnBackButtonClickEvent().observe(this, this::handleBackClick)
    }

    private fun handleBackClick(event: Unit) {
        // Routing through onBackPressed gives the on-screen back button the same logging and
        // keyboard hiding as the system Back key.
        onBackPressed()
    }

    private fun getAndObserveOnZensaNexEvent() {
        logger.debug(screenName, "getAndObserveOnZensaNexEvent()")
        zensaNexViewModel.getOnZensaNexEventEvent().observe(this, this::handleZensaNex)
    }

    private fun handleZensaNex(event: Unit) {
        // Closes the screen the same way as the back button, with the keyboard hidden first.
        onBackPressed()
    }

    private fun getAndObserveOnAddClickEvent() {
        logger.debug(screenName, "getAndObserveOnAddClickEvent()")
        zensaNexViewModel.getOnAddClickedEvent().observe(this, this::handleAddClick)
    }

    private fun handleAddClick(event: Unit) {
        openAddBillingAccount()
    }

    override fun onMsisdnSelected(msisdn: String) {
        logger.debug(screenName, "onMsisdnSelected(), msisdn=$msisdn")
        // The activity only forwards the value; any navigation that follows comes from the view
        // model's events.
        zensaNexViewModel.onMsisdnSelected(msisdn)
    }

    private fun initialize() {
        logger.debug(screenName, "initialize()")
        // Both casts rely on the base class having built objects of the types this screen
        // declares; a mismatch throws ClassCastException.
        zensaNexViewModel = viewModel as ZensaNexViewModel
        zensaNexViewDataBinding = viewDataBinding as DefaultSearchListBinding
    }

    private fun openAddBillingAccount() {
        logger.debug(screenName, "onAddClicked()")
        val intent = Intent(this, AddBillingAccountOrMsisdnActivity::class.java)
        // The key string must match the one the receiving screen reads, or it gets no
        // identification type.
        intent.putExtra("EXTRA_ADD_IDENTIFICATION", IdentificationType.MSISDN)
        // Passing false keeps this screen open underneath, so finishing the add screen returns
        // here.
        startScreen(intent, false)
    }

    companion object
}
