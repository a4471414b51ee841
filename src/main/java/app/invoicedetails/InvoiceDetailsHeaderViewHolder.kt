/*
 * Binds the top block of an invoice: it hands the view data to the data-binding layout, colors the
 * due date and amount, and picks the background from the invoice status. It also hides the
 * services heading when there are no records. Styling is skipped entirely while invoiceDetails is
 * null.
 */
package app.invoicedetails

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractInvoiceDetailsBinding
import app.format.TextFormatter
import app.invoicedetails.InvoiceDetails.InvoiceStatus
import lt.bite.manobite.BR
import lt.bite.manobite.R
import java.util.Date

class InvoiceDetailsHeaderViewHolder(private val context: Context,
                                     private val invoiceDetailsViewData: InvoiceDetailsViewData,
                                     private val stringFormatUtils: TextFormatter,
                                     private val binding: AbstractInvoiceDetailsBinding)
    : RecyclerView.ViewHolder(binding.root) {

    /**
     * A paid invoice gets grey. An unpaid invoice whose pay-until date is before the current time
     * gets red, with error-colored due date and amount. Any other unpaid invoice gets green.
     */
    private fun applyStatusStyle() {
        invoiceDetailsViewData.invoiceDetails?.let {
            val payUntil = stringFormatUtils.parseDateWithPattern(it.payUntilDate)

            val backgroundResId: Int
            if (it.status == InvoiceStatus.PAID) {
                binding.dueDateView.setTextColor(ContextCompat.getColor(context, R.color.default_text_color_normal))
                binding.amountView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                backgroundResId = R.drawable.bg_invoice_details_main_top_grey
            } else if (Date().after(payUntil)) {
                binding.dueDateView.setTextColor(ContextCompat.getColor(context, R.color.color_error))
                binding.amountView.setTextColor(ContextCompat.getColor(context, R.color.color_error))
                backgroundResId = R.drawable.bg_invoice_details_main_top_red
            } else {
                backgroundResId = R.drawable.bg_invoice_details_main_top_green
            }

            binding.rootLayout.setBackgroundResource(backgroundResId)
        }
    }

    fun bind() {
        binding.executePendingBindings()

        binding.setVariable(BR.invoiceDetailsViewData, invoiceDetailsViewData)
        applyStatusStyle()
        val items = invoiceDetailsViewData.invoiceDetails?.invoiceRecords
        // The heading is hidden for both a null and an empty record list, and nothing here makes
        // it visible again.
        if (items == null || items.isEmpty()) {
            binding.servicesHeadingView.visibility = View.GONE
        }
    }
}
