/*
 * Shows the account's invoices in a data-bound list and turns the user's actions into navigation.
 * Each row reports PDF-download taps to InvoicesViewModel and details taps to openInvoiceDetails.
 * The fragment then reacts to two view-model events: unitEvent opens the payment screen, and
 * pdfUriEvent hands the downloaded file to a PDF viewer. onViewCreated must call initBindings
 * before the other setup steps, because they all read the lateinit fields it fills.
 */
package lv.bite.manabite.features.dashboard.pages.invoices

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DashboardInvoicesBindingBase
import extensions.openPdf
import app.invoice.ui.InvoicesAdapter
import app.invoice.ui.InvoicesViewModel
import lt.bite.manobite.R
import lv.bite.manabite.base.BaseViewModelActivity
import lv.bite.manabite.base.BaseViewModelFragment
import lv.bite.manabite.features.invoicedetails.InvoiceDetailsActivity
import lv.bite.manabite.features.payment.InitiatePaymentActivity

class InvoicesFragment : BaseViewModelFragment() {
    private lateinit var invoicesViewModel: InvoicesViewModel
    private lateinit var invoicesViewDataBinding: DashboardInvoicesBindingBase

    override fun getLayoutId(): Int = R.layout.fragment_invoices

    override fun usesDataBinding(): Boolean = true

    override fun getViewModelClass(): Class<InvoicesViewModel> = InvoicesViewModel::class.java

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // This must run first, or the later steps read unset lateinit fields and throw
        // UninitializedPropertyAccessException.
        initBindings()
        initRecyclerView()
        observePayment()
        observePdfUri()
    }

    private fun initBindings(){
        // The cast throws ClassCastException if the base class holds a view model of another type.
        invoicesViewModel = viewModel as InvoicesViewModel
        invoicesViewDataBinding = viewDataBinding as DashboardInvoicesBindingBase
    }

    private fun initRecyclerView() {
        invoicesViewDataBinding.pagesInvoicesRecyclerView.layoutManager = LinearLayoutManager(context)
        invoicesViewDataBinding.pagesInvoicesRecyclerView.isNestedScrollingEnabled = false
        // When the fragment has no context, the adapter stays null and no rows are shown.
        invoicesViewDataBinding.pagesInvoicesRecyclerView.adapter =
            context?.let { 
                InvoicesAdapter(
                    context = it,
                    downloadPdfClickListener = { documentId -> invoicesViewModel.downloadInvoicePdf(documentId) },
                    viewInvoiceDetailsClickListener = { documentId -> openInvoiceDetails(documentId) }
                )
            }
    }
    
    private fun openInvoiceDetails(invoiceId: String) {
        val intent = Intent(activity, InvoiceDetailsActivity::class.java)
        // The document id travels under the "EXTRA_DOCUMENT_ID" key, and the cast below throws if
        // the host activity is not a BaseViewModelActivity.
        intent.putExtra("EXTRA_DOCUMENT_ID", invoiceId)
        (activity as BaseViewModelActivity).openActivity(intent, false)
    }

    private fun observePayment() {
        // Every unitEvent emission opens the payment screen. The observer is tied to the view's
        // lifecycle, so it stops when the view is destroyed.
        invoicesViewModel.unitEvent.observe(viewLifecycleOwner) { openPaymentScreen() }
    }

    private fun openPaymentScreen() { (activity as BaseViewModelActivity).openActivity(Intent(activity, InitiatePaymentActivity::class.java), false) }

    private fun observePdfUri() { invoicesViewModel.pdfUriEvent.observe(viewLifecycleOwner) { uri -> onPdfReady(uri) } }

    /**
     * If opening the PDF fails, the trailing lambda asks the view model to show the action-failed
     * state.
     */
    private fun onPdfReady(uri: Uri){ openPdf(uri) { invoicesViewModel.showActionFailed() } }
}
