/*
 * Shows the invoice list inside a collapsed dashboard page. The base fragment builds the view
 * model and data binding from getViewModelClass and getLayoutId. onViewCreated casts both, sets up
 * the list, and then observes the PDF event. Tapping a row opens invoice details. Tapping a PDF
 * asks the view model for the file; the view model then emits a URI, which the observer hands to
 * PdfFileOpener together with a callback that clears the event.
 */
package lv.bite.manabite.features.dashboard.pages.invoices

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.FragmentInvoicesCollapsedBinding
import invoices.InvoicesAdapter
import invoices.InvoicesViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.invoicedetails.InvoiceDetailsActivity
import pdf.PdfFileOpener

class InvoicesCollapsedFragment : BaseViewModelFragment() {

    private lateinit var invoicesCollapsedViewDataBinding: FragmentInvoicesCollapsedBinding
    private lateinit var invoicesViewModel: InvoicesViewModel

    override fun getScreenName(): String = "InvoicesCollapsedFragment"

    override fun getViewModelClass(): Class<*> = InvoicesViewModel::class.java

    override fun isNestedFragment(): Boolean {
        return true
    }

    private fun initViewModel() {
        logger.info("InvoicesCollapsedFragment", "initialize()")
        // Both casts rely on the base class having built these objects from getViewModelClass and
        // getLayoutId; a mismatch there throws ClassCastException here.
        invoicesViewModel = viewModel as InvoicesViewModel
        invoicesCollapsedViewDataBinding = viewDataBinding as FragmentInvoicesCollapsedBinding
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_invoices_collapsed
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logger.info("InvoicesCollapsedFragment", "onViewCreated()")

        // Must come first: the list callbacks and the observer read the lateinit fields set here,
        // and reading them earlier throws UninitializedPropertyAccessException.
        initViewModel()
        initRecyclerView()

        getAndObserveOpenPdfFileEvent()
    }

    private fun initRecyclerView() {
        logger.info("InvoicesCollapsedFragment", "initRecyclerView()")
        invoicesCollapsedViewDataBinding.fragmentInvoicesCollapsedRecyclerView.layoutManager = LinearLayoutManager(context)
        // With nested scrolling off, the list does not take part in its parent's nested scrolling.
        invoicesCollapsedViewDataBinding.fragmentInvoicesCollapsedRecyclerView.isNestedScrollingEnabled = false
        // If the fragment has no context, the adapter is set to null and the list stays empty.
        invoicesCollapsedViewDataBinding.fragmentInvoicesCollapsedRecyclerView.adapter = context?.let {
            InvoicesAdapter(
                context = it,
                showForeignCurrency = true,
                onPdfClick = { documentId -> invoicesViewModel.viewPdf(documentId) },
                onClick = { documentId -> openInvoiceDetails(documentId) }
            )
        }
    }

    private fun getAndObserveOpenPdfFileEvent() {
        logger.info("InvoicesCollapsedFragment", "getAndObserveOpenPdfFileEvent()")

        // Tied to the view lifecycle, so the subscription ends when the view is destroyed and a
        // fresh one is made with the next view.
        invoicesViewModel.getOpenPdfFileEvent().observe(this.viewLifecycleOwner) { pdfFileUri ->
            PdfFileOpener.openPdfFile(this, pdfFileUri) { invoicesViewModel.clearOpenPdfFileEvent() }
        }
    }

    private fun openInvoiceDetails(documentId: String) {
        logger.info("InvoicesCollapsedFragment", "openInvoiceDetails() documentId=$documentId")
        val intent = Intent(activity, InvoiceDetailsActivity::class.java)
        // The details screen gets the invoice only through this extra key. The cast below assumes
        // the host is a BaseViewModelActivity; any other host throws.
        intent.putExtra("EXTRA_DOCUMENT_ID", documentId)
        (activity as BaseViewModelActivity).goToActivity(intent, false)
    }

    companion object {
    }
}
