/*
 * Mutable screen state for the forgot-password form; the view model changes these fields in place
 * and reposts the same instance to its observers.
 */
package app.forgotpassword

import translations.Translations
import app.ui.animation.ErrorState
import message.GeneralMessage

data class ForgotPasswordViewData(
        var email: String = "",
        var loading: Boolean = false,
        val emailError: ErrorState = ErrorState(),
        var generalMessage: GeneralMessage = GeneralMessage(),
        val texts: Translations = Translations()
) {
        companion object ViewDataCompanion
}
