/*
 * Mutable screen state that RegisterViewModel edits in place and then re-posts; texts stays empty
 * until translations arrive.
 */
package app.register

import app.contact.ContactType
import message.GeneralMessage
import translations.Translations

data class RegisterViewData(
    var registerType: ContactType = ContactType.EMAIL,
    var loading: Boolean = false,
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations()
) {

    companion object

}
