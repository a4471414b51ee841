/*
 * Maps prepaid top-up history into the same Invoice rows used for bills, after translations are
 * fetched. apply maps each translations emission. A present history gives one PREPAID, PAID row
 * per item, and an absent one stays an empty Option.
 */
package app.invoice.ui

import parse.errors.IncorrectParameterException
import app.format.TextFormatter
import functional.OptionFunction
import io.reactivex.Observable
import mapping.Mapper
import pelderio.PeldeRio
import translations.Translations
import translations.TranslationsProvider
import option.Option
import topup.TopUpHistory

class TopUpHistoryMapper(
    private val stringFormatUtils: TextFormatter,
    private val translationsProvider: TranslationsProvider
) :
    Mapper<Option<TopUpHistory>, Observable<Option<ArrayList<Invoice>>>> {

    private fun mapTopUpHistory(
        msisdnTopUpHistory: Option<TopUpHistory>,
        translationsMap: Translations
    ): Option<ArrayList<Invoice>> =
        msisdnTopUpHistory.map(someFunction = OptionFunction {
            buildInvoices(
                translationsMap,
                it
            )
        })

    private fun buildInvoices(
        translationsMap: Translations,
        it: TopUpHistory
    ) = arrayListOf<Invoice>()
        .apply {
            // Null or empty items give an empty list inside a present Option.
            it.items?.let { invoiceItems ->
                if (invoiceItems.isNotEmpty()) {
                    // Top-ups have no document, so documentId is empty. The two button texts are
                    // cast straight to String, so a missing key throws during mapping instead of
                    // giving an empty string.
                    invoiceItems.forEach { invoiceItem ->
                        add(
                            Invoice(
                                type = PeldeRio.MsisdnType.PREPAID,
                                amount = stringFormatUtils.formatAmount(invoiceItem.amount, true),
                                title = buildTitle(translationsMap, invoiceItem),
                                status = Invoice.InvoiceStatus.PAID,
                                downloadPdfText = translationsMap["invoices_download_pdf_text"] as String,
                                documentId = "",
                                viewText = translationsMap["invoices_view_text"] as String
                            )
                        )
                    }
                }
            }
        }

    private fun buildTitle(
        translationsMap: Translations,
        invoiceItem: TopUpHistory.Item
    ): String {
        val title = StringBuilder()
        // The title key comes from the item. A missing translation gives an empty name, and the
        // checks below then drop the paid line too, leaving an empty title.
        val name = translationsMap[invoiceItem.titleKey] as String? ?: ""
        val date =
            "${translationsMap["invoices_payment_paid"]} ${stringFormatUtils.formatDate(invoiceItem.date)}"

        title.takeIf { name.isNotBlank() }?.append(name)
        title.takeIf { !it.isBlank() && date.isNotBlank() }?.append("\n")?.append(date)

        return title.toString()
    }

    override fun apply(msisdnTopUpHistory: Option<TopUpHistory>): Observable<Option<ArrayList<Invoice>>> {
        // As in InvoicesMapper, the catch sees only errors raised while creating the Observable,
        // not those from the map step.
        try {
            return translationsProvider.getTranslations()
                .map { translationsMap ->
                    mapTopUpHistory(msisdnTopUpHistory, translationsMap)
                }
        } catch (exception: Exception) {
            throw IncorrectParameterException("$msisdnTopUpHistory, , raw= ${exception.message}")
        }
    }

}
