/*
 * Renders the header and summary block of the invoice details list from the InvoiceDetails held in
 * the view data. bind is the single entry point. It sets the binding variable, then wires the
 * show-more footer, fills the device and other fee sections, fills the summary rows, and finally
 * picks the bottom background from the status and due date. Fee sections and summary rows are
 * inflated by hand into LinearLayouts. Labels are looked up in the view data's texts by key.
 */
package app.invoicedetails

import app.tariff.Refreshable
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.binding.InvoiceDetailsSummaryBinding
import app.format.TextFormatter
import java.util.Date
import lt.bite.manobite.R

class InvoiceDetailsViewHolder(
    private val context: Context,
    private val invoiceDetailsViewData: InvoiceDetailsViewData,
    private val stringFormatUtils: TextFormatter,
    private val binding: InvoiceDetailsSummaryBinding,
    private var showMoreServicesButtonClickListener: Refreshable,
    private var collapsed: Boolean
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Inflates one block per phone number key and one row per fee record inside it. Block order
     * follows the HashMap's iteration order, not the order of the source data.
     */
    private fun renderFeeGroups(
        layout: LinearLayout,
        feeRecords: HashMap<String, ArrayList<InvoiceDetails.InvoiceFeeRecord>>
    ) {
        // Clearing first keeps a rebind of the same holder from stacking duplicate blocks.
        layout.removeAllViews()
        feeRecords.forEach { (msisdn, feeRecords) ->
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_invoice_details_fee_records, null)
            val feeRecordsContainer = view.findViewById<View>(R.id.a_invoice_records_container) as LinearLayout
            val msisdnText = view.findViewById<View>(R.id.a_invoice_msisdn) as TextView
            val msisdnTitleView = view.findViewById<View>(R.id.a_invoice_msisdn_title) as TextView

            msisdnTitleView.setText(invoiceDetailsViewData.texts.get("invoice_details_msisdn_title"))
            msisdnText.text = msisdn

            feeRecords.forEachIndexed { index, invoiceFeeRecord ->
                val invoiceSummaryRecordView =
                    LayoutInflater.from(context).inflate(
                        R.layout.item_invoice_details_fee_records_record,
                        null
                    )
                val invoiceAmountText =
                    invoiceSummaryRecordView.findViewById<View>(R.id.a_invoice_record_amount) as TextView
                val invoiceTitleText =
                    invoiceSummaryRecordView.findViewById<View>(R.id.a_invoice_record_title) as TextView
                val divider = invoiceSummaryRecordView.findViewById<View>(R.id.a_invoice_record_view) as View

                // Only the last row of each number's group loses its divider. With three records,
                // rows 0 and 1 keep theirs.
                if (index == feeRecords.lastIndex) {
                    divider.visibility = View.GONE
                }

                invoiceAmountText.text = stringFormatUtils.formatAmount(invoiceFeeRecord.amount.toFloat(), true)
                invoiceTitleText.text = invoiceFeeRecord.serviceName
                feeRecordsContainer.addView(invoiceSummaryRecordView)
            }
            layout.addView(view)
        }
    }

    /**
     * Adds one row per summary record to the bottom layout, clearing it first so that rebinding
     * does not duplicate rows.
     */
    private fun renderSummaries() {
        binding.bottomLayout.removeAllViews()
        val summaries = invoiceDetailsViewData.invoiceDetails?.invoiceSummaryRecords ?: arrayListOf()

        // With no summary lines, the amount text and the bottom layout are hidden, and the loop
        // below adds nothing.
        if (summaries.isEmpty()) {
            binding.amountText.visibility = View.GONE
            binding.bottomLayout.visibility = View.GONE
        }
        summaries.forEach {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_invoice_details_summary, null)
            val amountText = view.findViewById<View>(R.id.a_invoice_amount) as TextView
            val amountTitleText = view.findViewById<View>(R.id.a_invoice_amount_title) as TextView

            // The record's type string doubles as the translation key for the row title.
            amountTitleText.setText(invoiceDetailsViewData.texts.get(it.type))
            amountText.text = stringFormatUtils.formatAmount(it.amount.toFloat(), true)
            binding.bottomLayout.addView(view)
        }
    }

    /**
     * A null map leaves the device section as it is. An empty map hides both the container and its
     * title.
     */
    private fun renderDevices() {
        invoiceDetailsViewData.invoiceDetails?.deviceFeeRecordsMap?.let { feeRecords ->
            when {
                feeRecords.isNotEmpty() -> {
                    renderFeeGroups(
                        binding.contentLayout,
                        feeRecords
                    )
                }
                else -> {
                    binding.contentLayout.visibility = View.GONE
                    binding.titleText.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Same rule as for devices, applied to the other fees map, the details layout and the date
     * text.
     */
    private fun renderOtherFees() {
        invoiceDetailsViewData.invoiceDetails?.otherFeeRecordsMap?.let { feeRecords ->
            when {
                feeRecords.isNotEmpty() -> {
                    renderFeeGroups(
                        binding.detailsLayout,
                        feeRecords
                    )
                }
                else -> {
                    binding.detailsLayout.visibility = View.GONE
                    binding.dateText.visibility = View.GONE
                }
            }
        }
    }

    /**
     * PAID always wins and gives grey, whatever the date. Otherwise the result is red once the
     * current time is past payUntilDate, else green. For example, a READY invoice due yesterday is
     * red. InvoiceRecordViewHolder applies the same rule to the middle rows.
     */
    private fun renderStatusBackground() {
        invoiceDetailsViewData.invoiceDetails?.run {
            val payUntilCalendar = stringFormatUtils.parseDateWithPattern(payUntilDate)
            val backgroundResource = when {
                status == InvoiceDetails.InvoiceStatus.PAID -> R.drawable.bg_invoice_details_main_bottom_grey
                Date().after(payUntilCalendar) -> R.drawable.bg_invoice_details_main_bottom_red
                else -> R.drawable.bg_invoice_details_main_bottom_green
            }
            binding.summaryLayout.setBackgroundResource(backgroundResource)
        }
    }

    /**
     * The footer and its click handler are touched only when there are more than three records.
     * The button asks the listener to refresh rather than expanding anything itself.
     */
    private fun bindShowMoreButton() {
        val recordsCount = invoiceDetailsViewData.invoiceDetails?.invoiceRecords?.size ?: 0

        if (recordsCount > 3) {
            binding.footerLayout.visibility = if (collapsed) View.GONE else View.VISIBLE
            binding.actionButton.setOnClickListener { showMoreServicesButtonClickListener.refresh() }
        }
    }

    /**
     * Sections are rendered after the binding variable is set, and each section decides its own
     * visibility.
     */
    fun bind() {
        binding.executePendingBindings()
        // Layout variable 3 receives the view data
        binding.setVariable(3, invoiceDetailsViewData)
        bindShowMoreButton()
        renderDevices()
        renderOtherFees()
        renderSummaries()
        renderStatusBackground()
    }
}
