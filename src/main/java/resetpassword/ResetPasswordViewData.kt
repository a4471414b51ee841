/*
 * Mutable state of the reset screen, edited in place by the view model and re-posted to its
 * observers.
 */
package resetpassword

import app.validation.PasswordStrengthChecker
import message.GeneralMessage
import translations.Translations

data class ResetPasswordViewData(
    var password: String = "",
    var repeatedPassword: String = "",
    var hash: String = "",
    var loading: Boolean = false,
    var passwordStrength: PasswordStrengthChecker.Companion.Strength = PasswordStrengthChecker.Companion.Strength.UNSET,
    var passwordMatch: Boolean? = null,
    var generalMessage: GeneralMessage = GeneralMessage(),
    var texts: Translations = Translations(),
) {
    /**
     * A null passwordMatch means the passwords have not been compared yet, and it counts as
     * invalid.
     */
    fun isValid(): Boolean {
        return passwordMatch == true && isStrengthValid()
    }

    /**
     * Only MINIMUM or MAXIMUM pass; UNSET and any other level fail.
     */
    fun isStrengthValid(): Boolean {
        return passwordStrength == PasswordStrengthChecker.Companion.Strength.MINIMUM ||
            passwordStrength == PasswordStrengthChecker.Companion.Strength.MAXIMUM
    }
}
