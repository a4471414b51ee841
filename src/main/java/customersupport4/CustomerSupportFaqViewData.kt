/*
 * Holds the mutable state of the FAQ screen: a general message, search text, language, a loading
 * flag, the FAQ list (null until one arrives) and the translated texts.
 */
package customersupport4

import app.support.faq.CustomerSupportFaq
import message.GeneralMessage
import translations.Translations

data class CustomerSupportFaqViewData(
        var generalMessage: GeneralMessage = GeneralMessage(),
        var searchText: String = "",
        var language: String = "",
        var loading: Boolean = false,
        var faqs: ArrayList<CustomerSupportFaq>? = null,
        var texts: Translations = Translations()
) {

    // faqs that have not arrived yet count as loading
    fun shouldShowLoading() = loading || faqs == null

    companion object
}
