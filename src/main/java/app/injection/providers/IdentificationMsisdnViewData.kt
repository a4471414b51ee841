/*
 * Mutable state for the number-entry screen, built from vars and mutable objects so the ViewModel
 * can change fields in place and re-post the same instance.
 */
package app.injection.providers

import android.text.SpannableStringBuilder
import app.ui.animation.ErrorState
import translations.Translations

data class IdentificationMsisdnViewData(
        var countryCode: String = "",
        var msisdn: String = "",
        var msisdnTitle: SpannableStringBuilder = SpannableStringBuilder(),
        val msisdnError: ErrorState = ErrorState(),
        val texts: Translations = Translations()
) {
    companion object
}
