/*
 * Mutable state of the login screen: LoginViewModel changes these fields in place and re-sets the
 * same instance, while texts, a val, is filled by putAll.
 */
package app.login

import app.auth.LoginMethod
import message.GeneralMessage
import translations.Translations

data class LoginViewData(
    var loginType: LoginMethod = LoginMethod.EMAIL,
    var loading: Boolean = false,
    var loginButtonEnabled: Boolean = true,
    var loginButtonVisible: Boolean = true,
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations(),
    var showSmartId: Boolean = false
) {

    companion object
}
