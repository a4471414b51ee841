/*
 * Lets the user pick one entry from a list and returns it to the calling screen as the activity
 * result. onCreate casts the base class's view model and binding, passes the optional ZensaNexData
 * extra to the view model, subscribes to its back and selection events, and attaches an adapter
 * that uses this activity as its listener. Only then does it ask the view model to query numbers.
 * A picked pair comes back through onMsisdnSelected, which sets RESULT_OK with number and name
 * extras and finishes. Both view-model events leave through onBackPressed instead, which hides the
 * keyboard before the default back handling.
 */
package lv.bite.manabite.features.settings.gdpr.zensanex

import android.content.Intent
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsEvent
import app.binding.ListSearchBinding
import kotlin.Pair
import app.format.TextFormatter
import javax.inject.Inject
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import app.zensanex.ZensaNexAdapter
import app.zensanex.ZensaNexData
import app.zensanex.ZensaNexListener
import app.zensanex.ZensaNexViewModel

/**
 * Phone number selection screen
 */

internal class ZensaNexActivity : BaseViewModelActivity(), ZensaNexListener {

    companion object {
        private const val TAG = "ZensaNexActivity"
    }

    @Inject
    lateinit var stringFormatUtils: TextFormatter

    /**
     * Assigned in initialize. It must be set before any observe call or before queryMsisdns reads
     * it.
     */
    private lateinit var zensaNexViewModel: ZensaNexViewModel
    private lateinit var zensaNexViewDataBinding: ListSearchBinding

    /**
     * Initializes class members
     */
    private fun initialize() {
        logger.debug(TAG, "initialize()")
        zensaNexViewModel = viewModel as ZensaNexViewModel
        zensaNexViewDataBinding = viewDataBinding as ListSearchBinding
        val extras = intent.extras
        // The safe cast yields null when the intent has no extras, has no "EXTRA_DATA" key, or
        // holds a value of another type. In each of these cases applyState receives null.
        val extra = extras?.getSerializable("EXTRA_DATA") as? ZensaNexData
        zensaNexViewModel.applyState(extra)
    }

    /**
     * Observes back click event from ViewModel
     */
    private fun observeBackClickEvent() {
        logger.debug(TAG, "getAndObserveOnBackClickEvent()")
        zensaNexViewModel.getOnBackButtonClickEvent().observe(this) {
            onBackPressed()
        }
    }

    /**
     * Observes msisdn selection event from ViewModel
     */
    private fun observeZensaNexEvent() {
        logger.debug(TAG, "getAndObserveOnZensaNexEvent()")
        // A selection event from the view model leaves the screen the same way as a back click,
        // without setting a result here.
        zensaNexViewModel.getOnZensaNexEventEvent().observe(this) {
            onBackPressed()
        }
    }

    /**
     * Observes ViewModel LiveData
     */
    private fun observeViewLiveData() {
        logger.debug(TAG, "getAndObserveViewLiveData()")
        zensaNexViewModel.getZensaNexViewLiveData().observe(this) { }
    }

    /**
     * Initializes RecyclerView
     */
    private fun initRecyclerView() {
        logger.debug(TAG, "initRecyclerView()")
        zensaNexViewDataBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // Passing this activity as the listener routes each row choice to onMsisdnSelected.
        zensaNexViewDataBinding.recyclerView.adapter = ZensaNexAdapter(
            stringFormatUtils,
            this
        )
    }

    /**
     * Override [BaseViewModelActivity]
     * @{inheritDoc}
     */
    override fun getViewModelClass() = ZensaNexViewModel::class.java

    /**
     * Override [BaseViewModelActivity]
     * @{inheritDoc}
     */
    override fun usesDataBinding() = true

    /**
     * Override [BaseViewModelActivity]
     * @{inheritDoc}
     */
    @LayoutRes
    override fun getLayoutId() = R.layout.activity_gdpr_settings_msisdn_select

    /**
     * Override [BaseViewModelActivity]
     * @{inheritDoc}
     */
    override fun getAnalyticsEvent() = AnalyticsEvent.NUMBER_SWITCH_OPENED

    /**
     * Override [BaseViewModelActivity]
     *
     * @{inheritDoc}
     */
    override fun getScreenName() = "ZensaNexActivity"

    /**
     * Override [BaseViewModelActivity]
     * @{inheritDoc}
     */
    override fun onConnectionLost() {
        logger.debug(TAG, "internetConnectionLost()")
        zensaNexViewModel.showGeneralError("general_message_internet_lost")
    }

    /**
     * Override [Activity]
     * @{inheritDoc}
     */
    @Suppress("deprecation")
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        logger.debug(TAG, "onBackPressed()")
        // The keyboard is hidden before the default handling closes the screen.
        hideKeyboard()

        super.onBackPressed()
    }

    /**
     * Override [ZensaNexListener]
     * @{inheritDoc}
     */
    override fun onMsisdnSelected(msisdn: Pair<String, String>) {
        logger.debug(TAG, "onMsisdnSelected(), msisdn=$msisdn")

        val result = Intent()
        // For a pair (A, B), A is stored under EXTRA_MSISDN_NUMBER and B under EXTRA_MSISDN_NAME,
        // and the caller reads both from the returned intent.
        result.putExtra("EXTRA_MSISDN_NUMBER", msisdn.first)
        result.putExtra("EXTRA_MSISDN_NAME", msisdn.second)

        // The result has to be set before finish so that the caller receives RESULT_OK together
        // with this intent.
        setResult(RESULT_OK, result)

        finish()
    }

    /**
     * Override [Activity]
     * @{inheritDoc}
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(TAG, "onCreate()")
        // The order matters. initialize assigns the lateinit fields that every later call reads,
        // and calling any of them earlier throws UninitializedPropertyAccessException.
        initialize()
        observeViewLiveData()
        observeBackClickEvent()
        observeZensaNexEvent()
        initRecyclerView()

        // The query starts only after the observers and the adapter exist, so its events already
        // have subscribers.
        zensaNexViewModel.queryMsisdns()
    }

}
