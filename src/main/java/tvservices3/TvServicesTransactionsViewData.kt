/*
 * Holds the loading flags, the loaded transactions and the selected date for the TV services
 * transactions screen, with derived loading and empty checks. isEmptyTransactions is false while
 * loading and also while transactions is still null.
 */
package tvservices3

import translations.Translations
import java.util.Calendar

data class TvServicesTransactionsViewData(
    var getSelectedDateLoading: Boolean =false,
    var transactionsLoading: Boolean =false,
    var dateSelectLoading: Boolean =false,
    var transactions: TvServicesTransactions? = null,
    var selectedDate: Calendar = Calendar.getInstance(),
    val texts: Translations = Translations()
) {
    fun isNotSelectedDateLoading(): Boolean = !getSelectedDateLoading

    /**
     * Returns true if everything is loaded but there was no data to be returned
     */
    fun isEmptyTransactions(): Boolean = if (isLoading()) false else transactions?.transactions?.isEmpty() == true

    fun isNotLoading(): Boolean = !isLoading()

    /**
     * Only dateSelectLoading and transactionsLoading count here. getSelectedDateLoading is read
     * only by isNotSelectedDateLoading.
     */
    fun isLoading(): Boolean = dateSelectLoading || transactionsLoading
}
