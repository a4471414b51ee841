/*
 * Holds the state of the screen for adding a billing account or a number: the chosen
 * identification type, loading and continue-button flags, a general message and the translations.
 * The title and button label are computed on each read from the current type and texts, so a
 * change to either shows without rebuilding the object.
 */
package app.addbilling

import message.GeneralMessage
import identification.IdentificationType
import translations.Translations

data class AddBillingAccountOrMsisdnViewData(
    var identificationType: IdentificationType = IdentificationType.ZENRAVAN,
    var loading: Boolean = false,
    var generalMessage: GeneralMessage = GeneralMessage(),
    var continueButtonEnabled: Boolean = false,
    val texts: Translations = Translations()
) {
    /**
     * Falls back to an empty label when the key is untranslated or the type is neither ZENRAVAN nor
     * MSISDN.
     */
    val continueButtonLabel: String
        get() = when (identificationType) {
            IdentificationType.ZENRAVAN -> texts.get("add_account_button") ?: ""
            IdentificationType.MSISDN -> texts.get("add_number_continue_button") ?: ""
            else -> ""
        }
    /**
     * Same lookup as continueButtonLabel but with the title keys; for example MSISDN reads
     * add_number_title.
     */
    val title: String
        get() = when (identificationType) {
            IdentificationType.ZENRAVAN -> texts.get("add_account_title") ?: ""
            IdentificationType.MSISDN -> texts.get("add_number_title") ?: ""
            else -> ""
        }
}
