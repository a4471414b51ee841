/*
 * Turns an invoice response into display Invoice rows once translations arrive. invoke maps each
 * translations emission. A present Invoices value becomes one POSTPAID row per item, and an absent
 * one stays an empty Option. Each title joins an issue-date label with a status line for the paid,
 * ready or overdue state.
 */
package app.invoice.ui

import parse.errors.IncorrectParameterException
import app.format.TextFormatter
import functional.OptionFunction
import app.invoices.Invoices
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import lv.bite.manabite.data.repositories.billingaccountsrepository.BillingAccounts
import pelderio.PeldeRio
import translations.Translations
import translations.TranslationsProvider
import option.Option

class InvoicesMapper(private val stringFormatUtils: TextFormatter,
                     private val translationsProvider: TranslationsProvider): (Option<Invoices>, ArrayList<BillingAccounts.BillingAccount>) -> Observable<Option<ArrayList<Invoice>>> {

    /**
     * Paid items show item.amount and every other status shows amountToPay, both with currency.
     */
    private fun formatAmount(item: Invoices.Item): String {
        val value = when (item.status) {
            Invoices.Item.Status.PAID -> item.amount
            else -> item.amountToPay
        }

        return stringFormatUtils.formatAmount(value = value, showCurrency = true)
    }

    private fun buildPaymentText(translationsMap: Translations, item: Invoices.Item): String {
        val clearingDate = item.clearingDate
        // Only a paid item with a non-empty clearingDate gets the paid line; a paid item without
        // one falls through to the else branch below and gets an empty string.
        if (item.status == Invoices.Item.Status.PAID && !clearingDate.isNullOrEmpty()) {
            return translationsMap["invoices_payment_paid"].toString() + " " +
                    stringFormatUtils.formatDateString(clearingDate)
        }

        val status = item.status
        val dueDate = item.dueDate
        return when {
            status == Invoices.Item.Status.READY && dueDate != null -> {
                // "Due today" is decided by comparing the formatted current time with the
                // formatted due date as strings, so it matches only when the formatter prints both
                // the same way.
                if (stringFormatUtils.formatMillis(System.currentTimeMillis()) ==
                    stringFormatUtils.formatDateString(dueDate)) {
                    translationsMap["invoices_payment_due_today_text"] as String?
                            ?: ""
                } else {
                    // The formatted due date goes between the textBeforeVariable and
                    // textAfterVariable results for the same translation, split at the <var> and
                    // </var> markers; a missing translation is passed as an empty string.
                    stringFormatUtils.textBeforeVariable(
                        translationsMap["invoices_payment_due_date_text"] as String? ?: "",
                        "<var>"
                    ) +
                            stringFormatUtils.formatDateString(dueDate) +
                            stringFormatUtils.textAfterVariable(
                                translationsMap["invoices_payment_due_date_text"] as String? ?: "",
                                "</var>"
                            )
                }
            }

            status == Invoices.Item.Status.OVERDUE -> {
                // dueDate is read as a UTC timestamp with no zone suffix, so the elapsed time is
                // measured from that instant.
                val simpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }
                val dueDateDate = simpleDateFormat.parse(dueDate)
                // Time elapsed since the due date, shown in whole days
                val overdueDays = System.currentTimeMillis() - dueDateDate.time
                // toDays truncates, so an item 302400000 ms (3.5 days) past due shows 3.
                stringFormatUtils.textBeforeVariable(
                    translationsMap["invoices_payment_overdue_text"] as String? ?: "",
                    "<var>"
                ) +
                        TimeUnit.MILLISECONDS.toDays(overdueDays) +
                        stringFormatUtils.textAfterVariable(
                            translationsMap["invoices_payment_overdue_text"] as String? ?: "",
                            "</var>"
                        )
            }

            else -> ""
        }
    }

    private fun buildFullTitle(translationsMap: Translations, item: Invoices.Item): String {
        val title = StringBuilder()
        val invoiceLabel = buildInvoiceLabel(translationsMap, item)
        val paymentText = buildPaymentText(translationsMap, item)

        // The label is added only when it is not blank. The newline and payment text follow only
        // if the builder already holds text, so a blank label also drops the payment line; a label
        // with empty payment text gives just the label.
        title.takeIf { invoiceLabel.isNotBlank() }?.append(invoiceLabel)
        title.takeIf { !it.isBlank() && paymentText.isNotBlank() }?.append("\n")?.append(paymentText)

        return title.toString()
    }

    /**
     * The when has no else, so it must cover every source status; adding a status there needs a
     * new branch here.
     */
    private fun mapStatus(status: Invoices.Item.Status): Invoice.InvoiceStatus =
        when (status) {
            Invoices.Item.Status.PAID -> Invoice.InvoiceStatus.PAID
            Invoices.Item.Status.READY -> Invoice.InvoiceStatus.READY
            Invoices.Item.Status.OVERDUE -> Invoice.InvoiceStatus.OVERDUE
        }

    /**
     * The formatted issue date sits between the two template parts, as the due-date text does
     * above.
     */
    private fun buildInvoiceLabel(translationsMap: Translations, item: Invoices.Item) =
        stringFormatUtils.textBeforeVariable(translationsMap["invoice_label"] as String? ?: "", "<var>") +
                stringFormatUtils.formatIsoDate(item.issueDate) +
                stringFormatUtils.textAfterVariable(translationsMap["invoice_label"] as String? ?: "", "</var>")

    override fun invoke(invoicesOption: Option<Invoices>, billingAccountItems: ArrayList<BillingAccounts.BillingAccount>): Observable<Option<ArrayList<Invoice>>> {
        // The try covers only creating the Observable. Failures inside map happen on emission and
        // reach subscribers as stream errors. Only errors raised here are rethrown as
        // IncorrectParameterException, carrying the input and the message.
        try {
            return translationsProvider.getTranslations()
                .map { translationsMap ->
                    invoicesOption.map(someFunction = OptionFunction {
                        val billingAccountMap = billingAccountItems.firstOrNull { billingAccount ->
                            billingAccount.accountNumber == it.billingAccount
                        }
                        val msisdn = billingAccountMap?.msisdns?.firstOrNull { msisdnItem ->
                            msisdnItem.tariffType == BillingAccounts.BillingAccount.Msisdn.MsisdnType.LTE
                        }
                        val invoiceList = arrayListOf<Invoice>()
                        // Null or empty items give an empty list inside a present Option.
                        it.items?.let { invoiceItems ->
                            if (invoiceItems.isNotEmpty()) {
                                // Every row is marked POSTPAID, and missing button translations
                                // become empty strings.
                                invoiceItems.forEach { invoiceItem ->
                                    invoiceList.add(
                                        Invoice(
                                            type = PeldeRio.MsisdnType.POSTPAID,
                                        	amount = formatAmount(invoiceItem),
                                            title = buildFullTitle(translationsMap, invoiceItem),
                                            status = mapStatus(invoiceItem.status),
                                            documentId = invoiceItem.documentId,
                                        	downloadPdfText = translationsMap["invoices_download_pdf_text"] as String? ?: "",
                                        	viewText = translationsMap["invoices_view_text"] as String? ?: ""
                                    ))
                                }
                            }
                        }

                        invoiceList
                    })
                }
        } catch (exception: Exception) {
            throw IncorrectParameterException("$invoicesOption  raw= ${exception.message}")
        }
    }

}
