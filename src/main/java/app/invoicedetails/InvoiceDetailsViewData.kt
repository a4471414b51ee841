/*
 * Holds the mutable state of the invoice details screen and works out its display strings each
 * time they are read. The derived getters combine invoiceDetails with the optional
 * stringFormatUtils formatter and the texts translations. Most of them return an empty string when
 * the details or the formatter are null. The loading and readiness flags both depend on
 * initialData.invoiceDetailsGot, which is flipped once the details arrive.
 */
package app.invoicedetails

import app.format.TextFormatter
import app.invoice.ui.Invoice
import message.GeneralMessage
import translations.Translations
import java.util.Date
import java.util.concurrent.TimeUnit

data class InvoiceDetailsViewData(
    var showBlockingProgress: Boolean = false,
    var initialData: InitialData = InitialData(),
    var invoiceDetails: InvoiceDetails? = null,
    var errorOccured: Boolean = false,
    var accountNumber: String = "",
    var payOptionVisible: Boolean = false,
    var stringFormatUtils: TextFormatter? = null,
    var documentId: String = "",
    var number: String = "",
    var invoice: Invoice? = null,
    var generalMessage: GeneralMessage = GeneralMessage(),
    var texts: Translations = Translations()
) {

    companion object;

    /**
     * True only after the details have been received and no error has been flagged.
     */
    val isContentReady: Boolean
        get() = initialData.invoiceDetailsGot && !errorOccured

    val amountText: String
        get() = when {
            // Paid invoices show the formatted total with VAT. Other invoices show the raw amount
            // string, or an empty string when it is absent. Neither case shows anything without a
            // formatter.
            invoiceDetails?.status == InvoiceDetails.InvoiceStatus.PAID && stringFormatUtils != null -> stringFormatUtils!!.formatAmount(invoiceDetails!!.totalAmountWithVat.toFloat(), true)
            invoiceDetails != null && stringFormatUtils != null -> invoiceDetails!!.amount ?: ""
            else -> ""
        }

    val formattedAmountText: String
        get() = if (invoiceDetails != null && stringFormatUtils != null) stringFormatUtils!!.formatAmount(invoiceDetails!!.totalAmountWithVat.toFloat(), true) else ""

    val dueDateText: String
        get() = invoiceDetails?.payUntilDate?.let { payUntil ->
            stringFormatUtils?.let { format ->
                val date = format.parseDateWithPattern(payUntil)
                when {
                    invoiceDetails?.status == InvoiceDetails.InvoiceStatus.OVERDUE -> {
                        // Days elapsed since the due date
                        val difference = Date().time - (date?.time ?: 0L)
                        // The conversion truncates, so a due date 47 hours in the past gives the
                        // text "1".
                        val days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS).toString()
                        // Falls back to the plain due date if the key is missing or not a String.
                        val text = texts["invoice_details_payment_overdue_text"] as? String
                        text?.let { format.replaceBetween(it, days) } ?: format.formatDateString(payUntil)
                    }
                    else -> format.formatDateString(payUntil)
                }
            } ?: ""
        } ?: ""


    /**
     * Returns the formatted issue date, and an empty string when the date or the formatter is
     * missing.
     */
    val invoiceNumberText: String
        get() = invoiceDetails?.invoiceIssueDate?.let { issueDate ->
            stringFormatUtils?.formatDateString(issueDate)
        } ?: ""

    /**
     * This is not the inverse of isContentReady. An error after the details arrive makes both
     * false.
     */
    val isLoading: Boolean
        get() = showBlockingProgress || !initialData.invoiceDetailsGot

    /**
     * The title text is followed by a space and the reference. With no details, the result ends in
     * a trailing space.
     */
    val title: String
        get() = String.format("%s %s", texts["invoice_details_title"], invoiceDetails?.invoiceReference ?: "")

    /**
     * Any status other than PAID, including OVERDUE, counts as unpaid. The value is false when
     * there are no details.
     */
    val isUnpaid: Boolean
        get() = invoiceDetails?.let { details ->
            details.status != InvoiceDetails.InvoiceStatus.PAID
        } ?: false

    /**
     * Set to true once the details have arrived. It drives isLoading and isContentReady.
     */
    data class InitialData(var invoiceDetailsGot: Boolean = false)
}
