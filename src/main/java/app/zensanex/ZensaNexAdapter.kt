/*
 * Lists msisdn pairs in a RecyclerView, handing each row its pair together with the current
 * selection. The static setters replace the list or the selection on an attached adapter of this
 * type and redraw every row, turning null into an empty list or an empty string.
 */
package app.zensanex

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemZensaNexBinding
import app.format.TextFormatter

class ZensaNexAdapter(private val stringFormatUtils: TextFormatter, private val onZensaNexListener: ZensaNexListener): RecyclerView.Adapter<MsisdnViewHolder>() {

    private var msisdns: ArrayList<Pair<String, String>> = ArrayList()
    /**
     * Empty means nothing is selected; the same value is passed to every row on bind.
     */
    private var selectedMsisdn: String = ""

    override fun getItemCount(): Int {
        return msisdns.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsisdnViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ItemZensaNexBinding = ItemZensaNexBinding.inflate(inflater, parent, false)
        return MsisdnViewHolder(stringFormatUtils, binding, onZensaNexListener)
    }

    override fun onBindViewHolder(holder: MsisdnViewHolder, position: Int) {
        // Each row gets the whole selection string, so a selection change must rebind all rows.
        holder.bind(msisdns[position], selectedMsisdn)
    }

    companion object {

        // Pushes the data into the list's adapter when it is a ZensaNexAdapter and redraws it
        @JvmStatic
        fun setMsisdns(recyclerView: RecyclerView, msisdns: ArrayList<Pair<String, String>>?) {
            // Does nothing when the list has no adapter or one of another type.
            if (recyclerView.adapter is ZensaNexAdapter) {
                (recyclerView.adapter as ZensaNexAdapter).msisdns = msisdns ?: ArrayList()
                (recyclerView.adapter as ZensaNexAdapter).notifyDataSetChanged()
            }
        }

        /**
         * Redraws all rows, because changing the selection can change how any row is shown.
         */
        @JvmStatic
        fun setSelectedMsisdn(recyclerView: RecyclerView, selectedMsisdn: String?) {
            if (recyclerView.adapter is ZensaNexAdapter) {
                (recyclerView.adapter as ZensaNexAdapter).selectedMsisdn = selectedMsisdn ?: ""
                (recyclerView.adapter as ZensaNexAdapter).notifyDataSetChanged()
            }
        }
    }
}
