/*
 * Shows invoices in a RecyclerView, with one bound item layout per invoice, and passes the PDF and
 * details callbacks to each holder. The list changes only through the data binding "invoices"
 * attribute, which swaps the list inside an existing InvoicesAdapter and redraws every row.
 */
package app.invoice.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.InvoiceItemBinding

class InvoicesAdapter(
    private val context: Context,
    private val downloadPdfClickListener: (String) -> Unit,
    private val viewInvoiceDetailsClickListener: (String) -> Unit
) :
    RecyclerView.Adapter<InvoiceViewHolder>() {

    /**
     * Only setAdapterInvoices changes this, by replacing the whole list rather than editing it.
     */
    private var invoices = arrayListOf<Invoice>()

    override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
        holder.bind(invoices[position], downloadPdfClickListener, viewInvoiceDetailsClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Passing false leaves attaching the row view to the RecyclerView itself.
        val binding = InvoiceItemBinding.inflate(inflater, parent, false)
        return InvoiceViewHolder(parent.context, binding)
    }

    override fun getItemCount(): Int {
        return invoices.size
    }

    companion object {

        @BindingAdapter(value = ["invoices"])
        @JvmStatic
        fun bindInvoices(recyclerView: RecyclerView, invoices: ArrayList<Invoice>?) {
            recyclerView.setAdapterInvoices(invoices)
        }

        /**
         * Does nothing unless the RecyclerView already has an InvoicesAdapter set, so the adapter
         * must be set before binding runs; a null list clears the rows.
         */
        private fun RecyclerView.setAdapterInvoices(invoices: ArrayList<Invoice>?) {
            (adapter as? InvoicesAdapter)?.apply {
                this.invoices = invoices ?: arrayListOf()
                notifyDataSetChanged()
            }
        }
    }
}
