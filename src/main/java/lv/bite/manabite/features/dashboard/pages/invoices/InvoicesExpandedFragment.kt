/*
 * Shows the invoice list on the expanded dashboard page. It uses the same view model and adapter
 * setup as the collapsed page, but hides foreign currency and also reacts to a pay-click event.
 * The base fragment builds the view model and binding from getViewModelClass and getLayoutId.
 * onViewCreated casts them first, then builds the list, then subscribes to two view-model events.
 * A pay event opens the payment screen. A PDF event carries a URI for PdfFileOpener, which is
 * given a callback that clears the event afterwards.
 */
package lv.bite.manabite.features.dashboard.pages.invoices

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentInvoicesExpandedBinding
import invoices.InvoicesAdapter
import invoices.InvoicesViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.invoicedetails.InvoiceDetailsActivity
import lv.bite.manabite.features.payment.InitiatePaymentActivity
import pdf.PdfFileOpener

class InvoicesExpandedFragment : BaseViewModelFragment() {

    private lateinit var invoicesExpandedViewDataBinding: FragmentInvoicesExpandedBinding
    private lateinit var invoicesViewModel: InvoicesViewModel

    override fun getScreenName(): String = "InvoicesExpandedFragment"

    override fun getViewModelClass(): Class<*> = InvoicesViewModel::class.java

    override fun isNestedFragment(): Boolean {
        return true
    }

    private fun initViewModel() {
        logger.info("InvoicesExpandedFragment", "initialize()")
        // These casts hold only while getViewModelClass and getLayoutId match the types named
        // here; otherwise they throw ClassCastException.
        invoicesViewModel = viewModel as InvoicesViewModel
        invoicesExpandedViewDataBinding = viewDataBinding as FragmentInvoicesExpandedBinding
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invoices_expanded
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logger.info("InvoicesExpandedFragment", "onViewCreated()")

        // Has to run before the list setup and the observers, because both read the lateinit
        // fields set here.
        initViewModel()
        initRecyclerView()

        getAndObserveOnPayClickEvent()
        getAndObserveOpenPdfFileEvent()
    }

    private fun initRecyclerView() {
        logger.info("InvoicesExpandedFragment", "initRecyclerView()")
        invoicesExpandedViewDataBinding.fragmentInvoicesExpandedRecyclerView.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off, so this list does not take part in its parent's nested
        // scrolling.
        invoicesExpandedViewDataBinding.fragmentInvoicesExpandedRecyclerView.isNestedScrollingEnabled = false
        // With no context, no adapter is attached and the list shows nothing.
        invoicesExpandedViewDataBinding.fragmentInvoicesExpandedRecyclerView.adapter = context?.let {
            InvoicesAdapter(
                context = it,
                showForeignCurrency = false,
                onPdfClick = { documentId -> invoicesViewModel.viewPdf(documentId) },
                onClick = { documentId -> openInvoiceDetails(documentId) }
            )
        }
    }

    /**
     * Every emission of the pay event starts InitiatePaymentActivity with no extras; the emitted
     * value itself is ignored.
     */
    private fun getAndObserveOnPayClickEvent() {
        logger.info("InvoicesExpandedFragment", "getAndObserveOnPayClickEvent()")

        invoicesViewModel.getOnPayClickEvent().observe(viewLifecycleOwner) {
            (activity as BaseViewModelActivity).goToActivity(Intent(activity, InitiatePaymentActivity::class.java), false)
        }
    }

    private fun getAndObserveOpenPdfFileEvent() {
        logger.info("InvoicesExpandedFragment", "getAndObserveOpenPdfFileEvent()")

        // Observed with viewLifecycleOwner, so it is dropped with the view; the passed callback
        // resets the event in the view model.
        invoicesViewModel.getOpenPdfFileEvent().observe(viewLifecycleOwner) { pdfFileUri ->
            PdfFileOpener.openPdfFile(this, pdfFileUri) { invoicesViewModel.clearOpenPdfFileEvent() }
        }
    }

    private fun openInvoiceDetails(documentId: String) {
        logger.info("InvoicesExpandedFragment", "openInvoiceDetails() documentId=$documentId")
        val intent = Intent(activity, InvoiceDetailsActivity::class.java)
        // The invoice id reaches the details screen only under this key. The cast in the next call
        // throws if the host is not a BaseViewModelActivity.
        intent.putExtra("EXTRA_DOCUMENT_ID", documentId)
        (activity as BaseViewModelActivity).goToActivity(intent, false)
    }

    companion object {
    }
}
