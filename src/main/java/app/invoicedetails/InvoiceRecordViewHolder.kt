/*
 * Binds one row of the invoice records list, which is either a phone number contract or a wifi
 * payment, taken by position from the list passed in. bind sets the static labels, fills the row
 * for that index, and then colours the middle background. The colour follows the same paid,
 * overdue or on-time rule that InvoiceDetailsViewHolder uses for the bottom block.
 */
package app.invoicedetails

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.InvoiceDetailsItemBinding
import app.format.TextFormatter
import java.util.Date
import lt.bite.manobite.R
import translations.Translations

class InvoiceRecordViewHolder(
    private val invoiceDetailsViewData: InvoiceDetailsViewData,
    private val invoiceRecords: ArrayList<InvoiceDetails.InvoiceRecord>,
    private val stringFormatUtils: TextFormatter,
    private val binding: InvoiceDetailsItemBinding,
    private val texts: Translations,
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * index must be a valid position in invoiceRecords, or the list lookup throws.
     */
    fun bind(index: Int) {
        binding.executePendingBindings()

        bindLabels()
        bindRecord(index)
        bindStatusBackground()
    }

    /**
     * Grey when PAID. Otherwise red once the current time is past payUntilDate, else green.
     */
    private fun bindStatusBackground() {
        invoiceDetailsViewData.invoiceDetails?.run {
            val payUntilCalendar = stringFormatUtils.parseDateWithPattern(payUntilDate)
            val backgroundResource =
                when {
                    status == InvoiceDetails.InvoiceStatus.PAID -> R.drawable.bg_invoice_details_main_middle_grey
                    Date().after(payUntilCalendar) -> R.drawable.bg_invoice_details_main_middle_red
                    else -> R.drawable.bg_invoice_details_main_middle_green
                }
            binding.backgroundLayout.setBackgroundResource(backgroundResource)
        }
    }

    private fun bindRecord(i: Int) {
        with(binding) {
            // Each record kind picks its own title text, and both fill the same three text views.
            when (val record = invoiceRecords[i]) {
                is InvoiceDetails.InvoiceRecord.MsisdnRecord -> {
                    titleLabel.setText(texts.get("invoice_details_msisdn_title"))
                    msisdnText.text = record.record.msisdn
                    ratePlanText.text = record.record.ratePlan
                    val amount =
                        record.record.amount
                            .toFloat()
                    amountText.text = stringFormatUtils.formatAmount(amount, true)
                }
                is InvoiceDetails.InvoiceRecord.WifiRecord -> {
                    // Wifi rows reuse the rate plan slot to show the service name.
                    titleLabel.setText(texts.get("invoice_details_contract_number"))
                    msisdnText.text = record.record.msisdn
                    ratePlanText.text = record.record.serviceName
                    val amount =
                        record.record.amount
                            .toFloat()
                    amountText.text = stringFormatUtils.formatAmount(amount, true)
                }
            }
            // Hides the divider only on the final row. With four records, index 3 has none.
            bottomDivider.visibility = if (i + 1 == invoiceRecords.size) View.GONE else View.VISIBLE
        }
    }

    private fun bindLabels() {
        binding.tariffPlanTitle.setText(texts.get("invoice_details_tariff_plan_title"))
        binding.priceBeforeVatTitle.setText(texts.get("invoice_details_price_before_vat_title"))
    }
}
