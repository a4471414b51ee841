package app.register.verification

import android.text.SpannableStringBuilder
import app.ui.animation.ErrorState
import translations.Translations

/**
 * UI related msisdn verification data wrapper.
 * Contains fields which is displayed or managed belong to UI.
 */

data class RegisterVerificationMsisdnViewData(
    var countryCode: String = "",
    var msisdn: String = "",
    var msisdnTitle: SpannableStringBuilder = SpannableStringBuilder(),
    val msisdnError: ErrorState = ErrorState(),
    var texts: Translations = Translations()
)
