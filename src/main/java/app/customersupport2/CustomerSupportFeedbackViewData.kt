/*
 * Holds the feedback screen's state: topics, contact details, flags, the chosen topic and contact
 * type, a message and texts. isValid is true only once selectedTopic is non-empty and contactType
 * is set.
 */
package app.customersupport2

import customersupport2.CustomerSupportFeedbackTopic
import message.GeneralMessage
import translations.Translations

data class CustomerSupportFeedbackViewData(
    var topics: ArrayList<CustomerSupportFeedbackTopic> = ArrayList(),
    var msisdn: String = "",
    var email: String = "",
    var loading: Boolean = false,
    var submitButtonVisible: Boolean = false,
    var contactType: FeedbackContactType? = null,
    var selectedTopic: String = "",
    var generalMessage: GeneralMessage = GeneralMessage(),
    var texts: Translations = Translations()
) {

    val isValid: Boolean
        get() {
            return !selectedTopic.isEmpty() && contactType != null
        }

    companion object
}
