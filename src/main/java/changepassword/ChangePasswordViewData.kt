package changepassword

import message.GeneralMessage
import translations.Translations
import app.validation.PasswordStrengthChecker

/**
 * A data holder class, part of the [ChangePasswordViewModel].
 *
 * Holds all the data required to serve the ChangePassword UI.
 * [ChangePasswordViewModel] publishes it using it's [ChangePasswordViewModel.viewData] [LiveData]
 */
data class ChangePasswordViewData(

    // general
    var loading: Boolean = false,

    // password specific fields
    var passwordStrength: PasswordStrengthChecker.Companion.Strength = PasswordStrengthChecker.Companion.Strength.UNSET,
    var password: String = "",
    var repeatedPassword: String = "",
    var currentPassword: String = "",
    var resetEnabled: Boolean = false, // Reflects whether the reset button is enabled
    var passwordMatch: Boolean? = null,

    // general message
    var generalMessage: GeneralMessage = GeneralMessage(),   // Used to display general text feedback for the user
    val texts: Translations = Translations(), // Holds the translated texts of the UI
) {

    /**
     * Checks whether the password strength is acceptable.
     *
     * @return true if the strength is MINIMUM or MAXIMUM; false otherwise.
     */
    fun isPasswordStrengthValid(): Boolean {
        // Only MINIMUM and MAXIMUM pass. UNSET, which is the default, and every other strength
        // fail. Because === compares identity, only those exact instances match.
        return (passwordStrength === PasswordStrengthChecker.Companion.Strength.MINIMUM
                ) ||
                (passwordStrength === PasswordStrengthChecker.Companion.Strength.MAXIMUM)
    }

}
