/*
 * State for the email-verification screen; the view model mutates these vars in place and then
 * re-posts the whole object.
 */
package app.injection.screens

import message.GeneralMessage
import translations.Translations

data class VerifyEmailViewData(
    var loading: Boolean = false,
    var error: Error = Error(),
    var hash: String = "",
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations()
) {
    companion object
}
