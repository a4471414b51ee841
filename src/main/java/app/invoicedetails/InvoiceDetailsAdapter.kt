/*
 * Presents one invoice as a RecyclerView list: a header row at position 0, one row per invoice
 * record, and a summary row in the last position. updateItems swaps in new view data and refills
 * the record list, optionally cut to a limit, then redraws everything. Translation updates and
 * refresh also redraw the whole list. The record list and the translations object are handed by
 * reference to every record view holder, so the adapter changes them in place instead of replacing
 * them.
 */
package app.invoicedetails

import app.tariff.Refreshable
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.AbstractInvoiceDetailsBinding
import app.binding.InvoiceDetailsItemBinding
import app.binding.InvoiceDetailsSummaryBinding
import app.format.TextFormatter
import app.invoicedetails.InvoiceDetails.InvoiceRecord
import app.logging.Logger
import translations.Translations
import translations.TranslationsUpdateListener
import javax.inject.Inject
import lv.bite.manabite.app.ManaBiteApplication

class InvoiceDetailsAdapter(
        private val context: Context,
        private var invoiceDetailsViewData: InvoiceDetailsViewData,
        private val showMoreServicesButtonClickListener: Refreshable
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), TranslationsUpdateListener, Refreshable {

    companion object {
        const val TAG = "InvoiceDetailsAdapter"

        /**
         * The header is always position 0 and the summary always the last position; every position
         * between them is a record.
         */
        const val ITEM_VIEW_TYPE_HEADER = 0
        const val ITEM_VIEW_TYPE_ITEM = 1
        const val ITEM_VIEW_TYPE_SUMMARY = 2
    }

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var stringFormatUtils: TextFormatter

    /**
     * Becomes true on the first refresh and is never reset here; each summary holder receives its
     * value when it is created.
     */
    private var showMoreClicked = false

    /**
     * One instance shared with every record holder, so filling it in place makes new texts visible
     * to holders that already exist.
     */
    private val translations = Translations()
    /**
     * Cleared and refilled, never reassigned, because record holders keep a reference to this same
     * list.
     */
    private val items = ArrayList<InvoiceRecord>()

    init {
        // Fills the lateinit logger and stringFormatUtils, which every create and bind call reads.
        ManaBiteApplication.appComponent.inject(this)
    }

    /**
     * The adapter passes itself to each summary holder as its Refreshable; this marks show-more as
     * clicked, forwards to the outer listener, then redraws.
     */
    override fun refresh() {
        showMoreClicked = true
        showMoreServicesButtonClickListener.refresh()
        notifyDataSetChanged()
    }

    override fun onTranslationsUpdated(newTranslations: Translations?) {
        logger.debug(TAG, "onTranslationsUpdated()")
        // Null or empty updates are ignored, so the previous texts stay in place.
        if (newTranslations != null && !newTranslations.isEmpty()) {
            translations.clear()
            translations.putAll(newTranslations)
            notifyDataSetChanged()
        }
    }

    fun updateItems(newInvoiceDetailsViewData: InvoiceDetailsViewData, limit: Int?) {
        this.invoiceDetailsViewData = newInvoiceDetailsViewData
        items.clear()
        newInvoiceDetailsViewData.invoiceDetails?.invoiceRecords?.let {
            items.addAll(it)
        }

        // Example: 5 records with limit 3 leave 3 records and an item count of 5; a null limit
        // keeps all records, and a negative limit makes take throw.
        if (limit != null) {
            val newList = items.take(limit)
            items.clear()
            items.addAll(newList)
        }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Records plus the header and summary rows
        return items.size + 2
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            ITEM_VIEW_TYPE_HEADER
        } else if (position == itemCount - 1) {
            ITEM_VIEW_TYPE_SUMMARY
        } else {
            ITEM_VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        logger.debug(TAG, "onBindViewHolder()")
        when (holder) {
            is InvoiceDetailsHeaderViewHolder -> holder.bind()
            is InvoiceRecordViewHolder -> holder.bind(position - 1)
            is InvoiceDetailsViewHolder -> holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        logger.debug(TAG, "onCreateViewHolder()")
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> {
                val binding = AbstractInvoiceDetailsBinding.inflate(inflater, parent, false)
                InvoiceDetailsHeaderViewHolder(context, invoiceDetailsViewData, stringFormatUtils, binding)
            }
            ITEM_VIEW_TYPE_ITEM -> {
                val binding = InvoiceDetailsItemBinding.inflate(inflater, parent, false)
                InvoiceRecordViewHolder(invoiceDetailsViewData, items, stringFormatUtils, binding, translations)
            }
            ITEM_VIEW_TYPE_SUMMARY -> {
                val binding = InvoiceDetailsSummaryBinding.inflate(inflater, parent, false)
                InvoiceDetailsViewHolder(context, invoiceDetailsViewData, stringFormatUtils, binding, this, showMoreClicked)
            }
            else -> throw RuntimeException("Unknown ViewHolder type")
        }
    }
}
