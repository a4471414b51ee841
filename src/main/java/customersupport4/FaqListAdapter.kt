/*
 * Feeds a RecyclerView with FAQ rows. It takes the list through setData and the translated texts
 * through onTranslationsUpdated, and redraws every row after either change. Taps in the rows go
 * straight to the listener passed in at construction.
 */
package customersupport4

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DataHolder
import app.support.faq.CustomerSupportFaq
import lt.bite.manobite.R
import translations.Translations
import translations.TranslationsUpdateListener

internal class FaqListAdapter(
        private val listener: CustomerSupportFaqListener
) : RecyclerView.Adapter<CustomerSupportFaqViewHolder>(), DataHolder<ArrayList<CustomerSupportFaq>>, TranslationsUpdateListener {

    private var faqs = ArrayList<CustomerSupportFaq>()
    private var texts = Translations()

    override fun getItemCount() = faqs.size

    override fun onTranslationsUpdated(newTexts: Translations?) {
        // A null or empty update is ignored, so the rows keep their earlier texts; otherwise the
        // same Translations instance is cleared and refilled.
        if (!newTexts.isNullOrEmpty()) {
            texts.clear()
            texts.putAll(newTexts)
            notifyDataSetChanged()
        }
    }

    override fun setData(data: ArrayList<CustomerSupportFaq>?) {
        // A null list is ignored. A non-null list replaces faqs as the same reference, so the
        // adapter reads whatever that list holds at each bind.
        data?.let {
            faqs = it
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: CustomerSupportFaqViewHolder, position: Int) {
        holder.bind(faqs[position], texts, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomerSupportFaqViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return CustomerSupportFaqViewHolder(layoutInflater.inflate(R.layout.layout_customer_support_faq_list_adapter_row, parent, false))
    }
}
