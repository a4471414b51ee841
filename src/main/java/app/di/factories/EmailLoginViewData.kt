/*
 * Holds the email login form's editable input, per-field error state and loaded translations, with
 * empty defaults.
 */
package app.di.factories

import app.ui.animation.ErrorState
import translations.Translations

data class EmailLoginViewData (
    var email: String = "",
    var password: String = "",
    val emailError: ErrorState = ErrorState(),
    val passwordError: ErrorState = ErrorState(),
    var texts: Translations = Translations()
) {
    companion object
}
