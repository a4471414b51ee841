/*
 * Holds the mutable state of the invoice screen: total amount, title, rows, loading and message
 * flags, and translated texts.
 */
package app.invoice.ui

import android.text.SpannableStringBuilder
import translations.Translations

data class InvoicesViewData(
    var amount: String = "",
    var title: SpannableStringBuilder = SpannableStringBuilder(),
    var invoices: ArrayList<Invoice> = arrayListOf(),
    var isLoading: Boolean = false,
    var isMessageVisible: Boolean = false,
    var texts: Translations = Translations()
) {
    /**
     * Both checks return false while loading, so neither the empty state nor the message shows
     * during a load.
     */
    fun isEmptyState(): Boolean = invoices.isEmpty() && !isLoading

    fun isMessageShown(): Boolean = isMessageVisible && !isLoading

    fun setTitleText(text: String?) {
        title = SpannableStringBuilder(text)
    }

    companion object
}
