/*
 * Holds the mutable state of the payment settings screen: a loading flag, at most one card, a
 * general message and translated texts. Setters change this object in place, and the view model
 * republishes the same instance after each change. The getters derive display values, such as the
 * grouped card number and a description chosen by whether a card is set.
 */
package app.payment2

import app.datasources.CreditCard
import message.GeneralMessage
import translations.Translations

data class PaymentSettingsViewData(
    private var loading: Boolean = false,
    private var creditCard: CreditCard? = null,
    private var generalMessage: GeneralMessage = GeneralMessage(),
    private var texts: Translations = Translations()
) {
    companion object

    fun isLoaded() = !loading

    fun hasCreditCard() = creditCard != null

    /**
     * Adding (or, with a card saved, replacing) a card is offered once the cards have loaded.
     */
    fun isAddCardVisible() = isLoaded()

    fun getCreditCard() = creditCard

    fun getCardHolder() = creditCard?.name ?: ""

    /**
     * For example "1234567812345678" becomes "1234 5678 1234 5678". A number of any other length
     * is returned as stored, and null comes back when no card is set.
     */
    fun getFormattedCardNumber(): String? {
        var cardNumber = this.creditCard?.number ?: return null
        // A 16-digit number is shown in four blocks of four digits
        if (cardNumber.length == 16) {
            val separator = " "
            val firstGroup = cardNumber.substring(0, 4)
            val secondGroup = cardNumber.substring(4, 8)
            val thirdGroup = cardNumber.substring(8, 12)
            val fourthGroup = cardNumber.substring(12, 16)
            cardNumber = firstGroup +
                    separator +
                    secondGroup +
                    separator +
                    thirdGroup +
                    separator +
                    fourthGroup
        }

        return cardNumber
    }

    fun getSettingsDescription(): String {
        // The key depends only on whether a card is set, and orEmpty turns a null lookup result
        // into an empty string.
        val textKey = if (creditCard == null) {
            "payment_settings_description_no_cards"
        } else {
            "payment_settings_description"
        }

        return texts.get(textKey).orEmpty()
    }

    fun getGeneralMessage() = generalMessage

    fun isLoading() = loading

    fun getTexts() = texts

    fun setCreditCard(creditCard: CreditCard?) {
        this.creditCard = creditCard
    }

    fun setGeneralMessage(generalMessage: GeneralMessage) {
        this.generalMessage = generalMessage
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }
}
