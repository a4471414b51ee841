/*
 * Shows the service blocking list in a RecyclerView, with one inflated row per service, and keeps
 * its own translations so rows render translated text. New data and new translations each trigger
 * a full rebind. Each row gets its service, the translations, the listener, the formatter and the
 * total count.
 */
package app.blocking

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.DataHolder
import app.format.TextFormatter
import lt.bite.manobite.R
import translations.Translations
import translations.TranslationsUpdateListener
import java.util.ArrayList

class ServiceBlockingAdapter(
    private val listener: ListenerRegistry,
    private val stringFormatUtils: TextFormatter
) : RecyclerView.Adapter<ServiceBlockingViewHolder>(), DataHolder<ArrayList<ServiceBlocking.Service>>,
    TranslationsUpdateListener {

    private var serviceBlockings = ArrayList<ServiceBlocking.Service>()
    private var translations = Translations()

    override fun onTranslationsUpdated(newTranslations: Translations?) {
        // Null or empty translations are ignored and the previous texts stay. Otherwise the
        // entries are copied into the adapter's own instance, replacing all the old ones.
        if (newTranslations != null && !newTranslations.isEmpty()) {
            translations.clear()
            translations.putAll(newTranslations)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: ServiceBlockingViewHolder, position: Int) {
        val service: ServiceBlocking.Service = serviceBlockings.get(position)
        holder.bind(
            service, translations, listener, stringFormatUtils,
            getItemCount()
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceBlockingViewHolder {
        return ServiceBlockingViewHolder(
            LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_blocking_list_adapter_row, parent, false)
        )
    }

    /**
     * A null list leaves the current rows in place; a non-null list is kept as the given
     * reference, not copied.
     */
    override fun setData(data: ArrayList<ServiceBlocking.Service>?) {
        if (data != null) {
            serviceBlockings = data
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return serviceBlockings.size
    }
}
