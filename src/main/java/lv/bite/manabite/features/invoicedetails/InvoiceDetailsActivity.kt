/*
 * Shows one invoice's details. It casts the base class's view model and binding, subscribes to the
 * view model's events, and then asks it to load the invoice whose id came in the launch intent.
 * When loaded data with texts and invoice details arrives, a RecyclerView adapter is created once
 * and given a limit of three services, or the list is hidden if there are no records. The
 * show-more event lifts that limit. Back, pay and PDF events go back, open the payment screen or
 * open the file, and failures are shown as general errors.
 */
package lv.bite.manabite.features.invoicedetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsEvent
import app.binding.InvoiceDetailsBindingBase
import app.format.ViewModelFactory
import app.invoicedetails.InvoiceDetails
import app.invoicedetails.InvoiceDetailsAdapter
import app.invoicedetails.InvoiceDetailsViewData
import app.invoicedetails.InvoiceDetailsViewModel
import extensions.openPdf
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.features.payment.InitiatePaymentActivity
import lt.bite.manobite.R

class InvoiceDetailsActivity : BaseViewModelActivity() {


    private lateinit var invoiceDetailsViewModel: InvoiceDetailsViewModel
    private lateinit var invoiceDetailsViewDataBinding: InvoiceDetailsBindingBase

    override fun getLayoutId(): Int = R.layout.activity_invoice_details

    override fun usesDataBinding(): Boolean = true
    private val screenName: String = "InvoiceDetailsActivity"
    override fun getScreenName() = screenName

    override fun getAnalyticsEvent(): AnalyticsEvent = AnalyticsEvent.INVOICES_OPENED_INVOICE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger.debug(screenName, "onCreate()")

        // This must run before the observers below, because they use the lateinit view model and
        // binding fields that it assigns.
        initialize()

        observeBackClickEvent()
        observeViewLiveData()
        observeShowMoreServicesClickEvent()
        observePayClickEvent()
        observeOpenPdfFileEvent()

        // The observers are attached before this call, so the result of this request reaches them.
        // Without the extra, no load is started.
        intent.getStringExtra("EXTRA_DOCUMENT_ID")?.let {
            invoiceDetailsViewModel.getInvoiceDetails(it)
        }
    }

    override fun getViewModelClass(): Class<*> {
        return InvoiceDetailsViewModel::class.java
    }

    override fun onConnectionLost() {
        logger.debug(screenName, "internetConnectionLost()")
        // The loss is shown as a general error, keyed by a translation id.
        invoiceDetailsViewModel.showGeneralError("general_message_internet_lost")
    }

    private fun initialize() {
        logger.debug(screenName, "initialize()")

        invoiceDetailsViewModel = viewModel as InvoiceDetailsViewModel
        invoiceDetailsViewDataBinding = viewDataBinding as InvoiceDetailsBindingBase
    }

    private fun observeBackClickEvent() {
        logger.debug(screenName, "getAndObserveOnBackClickEvent()")
        invoiceDetailsViewModel.getOnBackButtonClickEvent().observe(this) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun observeOpenPdfFileEvent() {
        logger.debug(screenName, "getAndObserveOpenPdfFileEvent()")
        invoiceDetailsViewModel.onPdfUriEvent.observe(this) { pdfFileUri ->
            openPdf(pdfFileUri) {
                invoiceDetailsViewModel.showGeneralError("general_message_action_failed")
            }
        }
    }

    private fun observeViewLiveData() {
        logger.debug(screenName, "getAndObserveViewLiveData()")
        invoiceDetailsViewModel.invoiceDetailsLiveData.observe(this) {
            // Data is used only when texts are non-empty and invoiceDetails is present. Any other
            // emission is ignored.
            if (!it?.texts.isNullOrEmpty() && it != null && it.invoiceDetails != null) {
                initServicesRecyclerView(it)
                onInvoiceLoaded(it)
            }
        }
    }

    private fun observeShowMoreServicesClickEvent() {
        logger.debug(screenName, "getOnShowMoreServicesClickEvent()")
        invoiceDetailsViewModel.getOnShowMoreServicesClickEvent().observe(this) {
            // A null limit means all services are shown, not the limit of three that is set on
            // load.
            addServices(null)
        }
    }

    private fun observePayClickEvent() {
        logger.debug(screenName, "getOnPayClickEvent()")
        invoiceDetailsViewModel.getOnPayClickEvent().observe(this) {
            val intent = Intent(this, InitiatePaymentActivity::class.java)
            // The document id is read from the current live data value, so it is null if nothing
            // has loaded.
            intent.putExtra("EXTRA_INVOICE_DOCUMENT_ID", invoiceDetailsViewModel.invoiceDetailsLiveData.value?.documentId)
            openActivity(intent, false)
        }
    }

    private fun initServicesRecyclerView(liveDataItem: InvoiceDetailsViewData) {
        logger.debug(screenName, "initServicesRecyclerView()")
        // The adapter is built only on the first usable emission. Later emissions keep that
        // adapter and reach the list through addServices.
        if (invoiceDetailsViewDataBinding.recyclerView.adapter == null) {
            invoiceDetailsViewDataBinding.recyclerView.layoutManager = LinearLayoutManager(this)
            invoiceDetailsViewDataBinding.recyclerView.adapter = InvoiceDetailsAdapter(this, liveDataItem, invoiceDetailsViewModel)
        }
    }

    // A null limit shows all services
    private fun addServices(max: Int?) {
        logger.debug(screenName, "addServices(), limit=$max")
        // This cast expects the adapter to exist already, which is true once a usable emission has
        // run initServicesRecyclerView.
        val adapter = invoiceDetailsViewDataBinding.recyclerView.adapter as InvoiceDetailsAdapter
        val liveDataItemServices = invoiceDetailsViewModel.invoiceDetailsLiveData.value
        // The latest live data value is used here, not the data the adapter was created with.
        if (liveDataItemServices != null) {
            adapter.updateItems(liveDataItemServices, max)
        }
    }

    private fun onInvoiceLoaded(liveDataItem: InvoiceDetailsViewData) {
        loadServices(liveDataItem.invoiceDetails)
    }

    private fun loadServices(invoiceDetails: InvoiceDetails?) {
        logger.debug(screenName, "loadServices(), invoiceDetails=$invoiceDetails")
        // For example, an invoice with five records passes a limit of 3. If the records are null
        // or empty, the list is hidden.
        if (!invoiceDetails?.invoiceRecords.isNullOrEmpty()) {
            addServices(3)
        } else {
            invoiceDetailsViewDataBinding.recyclerView.visibility = View.GONE
        }
    }

    companion object
}
