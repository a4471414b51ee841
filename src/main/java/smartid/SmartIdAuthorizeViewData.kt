/*
 * Mutable screen state for Smart-ID authorize, changed in place by the view model. getTitle picks
 * the credit-limit scoring title key when isCreditLimitAuth is set.
 */
package smartid

import message.GeneralMessage
import translations.Translations

data class SmartIdAuthorizeViewData(

    var continueButtonEnabled: Boolean = true,

    val texts: Translations = Translations(),

    var generalMessage: GeneralMessage = GeneralMessage(),

    var loading: Boolean = false,

    var isCreditLimitAuth: Boolean = false

) {

    fun getTitle() = if (isCreditLimitAuth) {
        texts.get("auth_scoring_smartid_title")
    } else {
        texts.get("smartid_authorize_title")
    }
}
