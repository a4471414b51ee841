/*
 * Displays billing accounts in a RecyclerView and reports taps through the callback given to each
 * view holder. A data-binding "items" attribute swaps in a new list and redraws every row, while
 * the view holder fills in each row.
 */
package billing2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.BillingAccountItemBinding
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount

class BillingAccountSelectAdapter constructor(private var onBillingAccountSelectListener: BillingAccountSelectCallback) :
    RecyclerView.Adapter<BillingAccountViewHolder>() {

    /**
     * Replaced as a whole by bindBillingAccounts and never changed here; positions index straight
     * into it.
     */
    private var billingAccounts = arrayListOf<BillingAccount>()

    override fun onBindViewHolder(holder: BillingAccountViewHolder, position: Int) {
        holder.bind(billingAccounts[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillingAccountViewHolder {
        val binding = BillingAccountItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BillingAccountViewHolder(binding, onBillingAccountSelectListener)
    }

    override fun getItemCount() = billingAccounts.size

    companion object {
        @JvmStatic
        @BindingAdapter(value = ["items"])
        fun bindBillingAccounts(recyclerView: RecyclerView, list: ArrayList<BillingAccount>?) {
            // Does nothing unless this adapter is already attached, so the adapter must be set
            // before the binding runs; a null list shows zero rows.
            if (recyclerView.adapter is BillingAccountSelectAdapter) {
                (recyclerView.adapter as BillingAccountSelectAdapter).billingAccounts = list ?: arrayListOf()
                (recyclerView.adapter as BillingAccountSelectAdapter).notifyDataSetChanged()
            }
        }
    }
}
