/*
 * Holds the mutable form state of the email registration screen: inputs, social network origin,
 * error states, password strength and styled titles. The derived flags build on each other.
 * hasMinimumStrength feeds isPasswordValid, and isPasswordValid feeds isFormValid.
 */
package app.auth.email

import android.text.SpannableStringBuilder
import translations.Translations
import app.ui.animation.ErrorState
import app.validation.PasswordStrengthChecker
import auth.model.SocialNetwork

data class EmailRegisterViewData(
    var email: String = "",
    var password: String = "",
    var repeatedPassword: String = "",
    var socialNetwork: SocialNetwork = SocialNetwork.NONE,
    var socialId: String = "",
    val emailError: ErrorState = ErrorState(),
    var passwordMatch: Boolean = false,
    val repeatPasswordError: ErrorState = ErrorState(),
    var passwordStrength: PasswordStrengthChecker.Companion.Strength = PasswordStrengthChecker.Companion.Strength.UNSET,
    var termsAndConditionsChecked: Boolean = false,
    var emailTitle: SpannableStringBuilder = SpannableStringBuilder(),
    var passwordTitle: SpannableStringBuilder = SpannableStringBuilder(),
    var termsAndConditionsTitle: SpannableStringBuilder = SpannableStringBuilder(),
    val texts: Translations = Translations()
) {

    /**
     * The default socialNetwork is NONE, so this is true unless a network is set.
     */
    val isNoSocialNetwork: Boolean
        get() = socialNetwork == SocialNetwork.NONE

    val isFacebook: Boolean
        get() = socialNetwork == SocialNetwork.FACEBOOK

    val isGoogle: Boolean
        get() = socialNetwork == SocialNetwork.GOOGLE

    val hasMinimumStrength: Boolean
        get() {
            // Only MINIMUM or MAXIMUM pass. UNSET and any other strength fail.
            return passwordStrength == PasswordStrengthChecker.Companion.Strength.MINIMUM ||
                passwordStrength == PasswordStrengthChecker.Companion.Strength.MAXIMUM
        }

    val isPasswordValid: Boolean
        get() {
            // passwordMatch is a stored flag, not computed here, so whatever compares password and
            // repeatedPassword must keep it current.
            return hasMinimumStrength && passwordMatch
        }

    val isFormValid: Boolean
        get() {
            // For example, MAXIMUM strength, passwordMatch true, hidden email error, email "a@b"
            // and checked terms give true. An empty email gives false even when no error is shown.
            return isPasswordValid && hasMinimumStrength && !emailError.isVisible && email.length > 0 && termsAndConditionsChecked
        }
}
