/*
 * Screen state that the view model changes in place and then reposts to its observers. The derived
 * getters give inverted flags for bindings and choose which explanation text to show.
 */
package passphrase

import message.GeneralMessage
import translations.Translations

data class PassphraseViewData(
    var billingAccountNumber: String = "",
    var billingAccountDisplayNumber: String = "",
    var billingAccountName: String = "",
    var ableToDisplayPassphrase: Boolean = false,
    var showPassword: Boolean = false,
    var showPasswordEye: Boolean = false,
    var loading: Boolean = false,
    var passphrase: String = "",
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations()
) {
    companion object {

    }

    val isNotLoading: Boolean
        get() = !loading
    val isNotShowPassword: Boolean
        get() = !showPassword

    /**
     * Looks up the settings text when display is allowed and otherwise the no-right text; it is
     * nullable because texts.get returns a nullable value.
     */
    val passphraseText: String?
        get() = texts.get(
            if (ableToDisplayPassphrase) "passphrase_settings_text" else "passphrase_description_no_right")
}
