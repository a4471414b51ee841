/*
 * RecyclerView adapter that shows transaction rows. The static bindTransactions entry point swaps
 * the list on whichever TvServicesTransactionsAdapter is attached to the given RecyclerView and
 * redraws it. Translation updates are copied into the adapter's own Translations object, and then
 * every row is redrawn.
 */
package tvservices3

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.TvServicesTransactionBinding
import translations.Translations
import translations.TranslationsUpdateListener

class TvServicesTransactionsAdapter(private val context: Context) :
        RecyclerView.Adapter<TvServicesTransactionViewHolder>(), TranslationsUpdateListener {

    private var items: List<TvServicesTransactions.Transaction> = ArrayList()
    private var translations = Translations()

    companion object {

        @JvmStatic
        fun bindTransactions(recyclerView: RecyclerView, list: List<TvServicesTransactions.Transaction>?) {
            updateItems(recyclerView, list)
        }

        private fun updateItems(recyclerView: RecyclerView, list: List<TvServicesTransactions.Transaction>?) {
            val adapter = recyclerView.adapter
            // Does nothing when the RecyclerView has no adapter or has an adapter of another type;
            // a null list clears all rows.
            if (adapter is TvServicesTransactionsAdapter) {
                val newList = list ?: emptyList()
                adapter.items = newList
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onTranslationsUpdated(translations: Translations?) {
        // A null update is ignored, so the previously copied texts stay in place.
        if (translations != null) {
            this.translations.clear()
            this.translations.putAll(translations)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: TvServicesTransactionViewHolder, position: Int) {
        val item = items[position]
        // The flag is true only for the last row, e.g. position 2 when there are 3 items.
        holder.bind(item, position == items.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): TvServicesTransactionViewHolder {
        val binding = TvServicesTransactionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TvServicesTransactionViewHolder(binding)
    }

    override fun getItemCount() = items.size
}
