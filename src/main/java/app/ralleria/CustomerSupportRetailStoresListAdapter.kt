/*
 * Shows retail stores as RecyclerView rows, with one row per list entry. Three inputs can change
 * the rows: setData replaces the store list, onTranslationsUpdated replaces the texts, and
 * setRegularPhoneNumberVisible switches which phone number is shown. Each of them ends in
 * notifyDataSetChanged, so every visible row is bound again. Binding a row fills in the city, the
 * address, an optional distance, today's opening hours and one phone number. The companion helper
 * reaches the adapter through its RecyclerView.
 */
package app.ralleria

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.DataHolder
import translations.Translations
import translations.TranslationsUpdateListener
import customersupport.retailstores.CustomerSupportRetailStore
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import lt.bite.manobite.R

class CustomerSupportRetailStoresListAdapter :
    androidx.recyclerview.widget.RecyclerView.Adapter<CustomerSupportRetailStoresListAdapter.RetailStoreViewHolder>(),
    DataHolder<ArrayList<CustomerSupportRetailStore>>,
    TranslationsUpdateListener {

    /**
     * Can be replaced only through setData. The list is kept by reference, not copied.
     */
    var retailStores: ArrayList<CustomerSupportRetailStore> = ArrayList()
        private set

    /**
     * The same instance is kept for the adapter's whole life; updates clear it and copy new
     * entries in, and every bind passes this object to the row.
     */
    private var texts: Translations = Translations()

    private var regularPhoneNumberVisible: Boolean = false

    override fun setData(retailStores: ArrayList<CustomerSupportRetailStore>?) {
        // A null argument keeps the current list, but the rows are still rebound.
        retailStores?.let { it ->
            this.retailStores = it
        }
        notifyDataSetChanged()
    }

    override fun onTranslationsUpdated(texts: Translations?) {
        // Null or empty translations are ignored, so a failed or blank update never wipes the
        // texts already shown.
        if (texts != null && !texts.isEmpty()) {
            this.texts.clear()
            this.texts.putAll(texts)
            notifyDataSetChanged()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RetailStoreViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_customer_support_retail_stores_list_adapter_row, parent, false)
        return RetailStoreViewHolder(view)
    }

    override fun getItemCount(): Int {
        return retailStores.size
    }

    override fun onBindViewHolder(holder: RetailStoreViewHolder, position: Int) {
        // The position indexes straight into retailStores, and getItemCount reports that list's
        // size.
        val retailStore = retailStores[position]
        holder.bind(retailStore, texts, regularPhoneNumberVisible)
    }

    /**
     * Notifies the adapter, so the shown rows are rebound with the chosen phone number.
     */
    fun setRegularPhoneNumberVisible(regularPhoneNumberVisible: Boolean) {
        this.regularPhoneNumberVisible = regularPhoneNumberVisible
        notifyDataSetChanged()
    }

    class RetailStoreViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        fun bind(retailStore: CustomerSupportRetailStore, texts: Translations, regularPhoneNumberVisible: Boolean) {
            // The views are looked up by ID on every bind, not cached in the holder.
            val retailStoreCity: TextView = itemView.findViewById(R.id.customer_support_retail_store_list_row_title)
            val retailStoreAddress: TextView = itemView.findViewById(R.id.customer_support_retail_store_list_row_address)
            val retailStoreDistance: TextView = itemView.findViewById(R.id.customer_support_retail_store_list_row_distance)
            val retailStoreOpeningHoursForDay: TextView = itemView.findViewById(R.id.customer_support_retail_store_list_row_open_hours)
            val retailStorePhoneBusiness: TextView = itemView.findViewById(R.id.customer_support_retail_store_list_row_phone)


            retailStoreCity.text = retailStore.city
            retailStoreAddress.text = retailStore.address

            // A store with no distance shows an empty text, so a recycled row does not keep a
            // distance from an earlier store.
            val distanceText = if (retailStore.distance != null) {
                retailStore.formatDistance(texts)
            } else {
                ""
            }

            retailStoreDistance.text = distanceText


            val currentDateTime: Date = Calendar.getInstance().time
            // Formats today's weekday in English whatever the device locale, for example "Monday".
            // That name is the key passed to getOpeningHoursForDay. It is read on each bind, so a
            // new day appears only when rows are rebound.
            val currentDayOfWeekStr: String = SimpleDateFormat("EEEE", Locale.ENGLISH).format(currentDateTime.time)

            // Produces "<open label>: <hours>", where the label comes from the texts entry
            // stores_work_time_open.
            val retailStoreOpeningHoursDay: String = String.format(
                "%s: %s",
                texts["stores_work_time_open"],
                retailStore.getOpeningHoursForDay(texts, currentDayOfWeekStr),
            )

            retailStoreOpeningHoursForDay.text = retailStoreOpeningHoursDay
            // True shows the store's phone; false shows phoneBusiness.
            retailStorePhoneBusiness.text = if (regularPhoneNumberVisible) retailStore.phone else retailStore.phoneBusiness

        }
    }

    companion object {
        @JvmStatic
        fun setRegularPhoneNumberVisibleInList(recyclerView: RecyclerView, regularPhoneNumberVisible: Boolean) {
            if (recyclerView.adapter != null) {
                val customerSupportRetailStoresListAdapter = recyclerView.adapter as CustomerSupportRetailStoresListAdapter
                customerSupportRetailStoresListAdapter.setRegularPhoneNumberVisible(regularPhoneNumberVisible)
            }
        }
    }
}
