/*
 * Binds one invoice into a list row. Amount and title always show. The PDF-download subtitle and
 * the details button are shown and clickable only for postpaid invoices, and each passes the
 * invoice's documentId to its callback. The divider is then tinted by invoice status.
 */
package app.invoice.ui

import android.content.Context
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.InvoiceItemBinding
import lt.bite.manobite.R

class InvoiceViewHolder(private val context: Context, private val binding: InvoiceItemBinding) :
    RecyclerView.ViewHolder(binding.root)
{
    /**
     * Kept so updateStatusColor can read the status of the invoice currently bound to this row.
     */
    private var invoice: Invoice? = null

    fun bind(
        invoice: Invoice,
        downloadPdfClickListener: (String) -> Unit,
        viewInvoiceDetailsClickListener: (String) -> Unit
    ) {
        this.invoice = invoice
        // Flushes pending data-binding work now, so it runs before the values set by hand below
        // rather than after them.
        binding.executePendingBindings()
        binding.amountView.text = invoice.amount
        binding.titleView.text = invoice.title
        binding.subtitleView.text = invoice.downloadPdfText
        binding.actionButton.setText(invoice.viewText)
        binding.subtitleView.visibility = if (invoice.isPostpaid) View.VISIBLE else View.GONE
        binding.actionButton.visibility = if (invoice.isPostpaid) View.VISIBLE else View.GONE

        if (invoice.isPostpaid) {
            binding.subtitleView.setOnClickListener { downloadPdfClickListener.invoke(invoice.documentId) }
            binding.actionButton.setOnClickListener { viewInvoiceDetailsClickListener.invoke(invoice.documentId) }
        } else {
            // Rows are reused, so listeners are removed. Otherwise a prepaid row could keep a
            // previous postpaid row's callbacks.
            binding.subtitleView.setOnClickListener(null)
            binding.actionButton.setOnClickListener(null)
        }

        updateStatusColor()
    }

    private fun updateStatusColor() {
        // PAID uses the inactive color and OVERDUE the error color. Any other status, or no
        // invoice, uses the primary color.
        @ColorRes val color = when (invoice?.status) {
            Invoice.InvoiceStatus.PAID -> R.color.default_color_inactive
            Invoice.InvoiceStatus.OVERDUE -> R.color.color_error
            else -> R.color.colorPrimary
        }

        // SRC_IN keeps the drawable's shape but replaces its color. A divider without a background
        // is left untouched.
        binding.dividerView.background?.setColorFilter(
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(context, color),
                BlendModeCompat.SRC_IN
            )
        )
    }
}
