/*
 * Mutable state of the login form, shared by reference: error states and texts are fixed objects
 * changed in place, while the strings and title are reassigned.
 */
package app.esignature

import android.text.SpannableStringBuilder
import app.ui.animation.ErrorState
import translations.Translations

data class ESignatureViewData(

    var msisdn: String = "",
    var countryCode: String = "",
    var personalCode: String = "",
    val msisdnError: ErrorState = ErrorState(),

    var title: SpannableStringBuilder = SpannableStringBuilder(),

    val personalCodeError: ErrorState = ErrorState(),

    val texts: Translations = Translations()
) {

    /**
     * Stays false until a non-empty title is assigned.
     */
    val hasTitle: Boolean get() = title.isNotEmpty()
}
