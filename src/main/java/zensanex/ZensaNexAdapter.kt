/*
 * RecyclerView adapter that shows one row per msisdn. Each row inflates ItemZensaNexBinding into a
 * ZensaNexViewHolder that shares the adapter's formatter and click listener. The list can only be
 * replaced through the static updateBillingAccounts.
 */
package zensanex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemZensaNexBinding
import app.format.TextFormatter
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts.BillingAccount.Msisdn

class ZensaNexAdapter(
    private val stringFormatUtils: TextFormatter,
    private val onZensaNexListener: ZensaNexListener
) : RecyclerView.Adapter<ZensaNexViewHolder>() {

    companion object {
        @JvmStatic
        fun updateBillingAccounts(recyclerView: RecyclerView, msisdns: ArrayList<Msisdn>?) {
            // Does nothing if the RecyclerView has no adapter or a different one. A null list is
            // stored as an empty list. The whole data set is then refreshed.
            if (recyclerView.adapter is ZensaNexAdapter) {
                (recyclerView.adapter as ZensaNexAdapter).billingAccounts = msisdns ?: arrayListOf()
                (recyclerView.adapter as ZensaNexAdapter).notifyDataSetChanged()
            }
        }
    }

    private var billingAccounts: ArrayList<Msisdn> = arrayListOf()

    override fun onBindViewHolder(holder: ZensaNexViewHolder, position: Int) {
        holder.bind(billingAccounts[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ZensaNexViewHolder(
            stringFormatUtils,
            ItemZensaNexBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onZensaNexListener
        )

    override fun getItemCount(): Int =
        billingAccounts.size
}
