package app.personalid

import android.text.SpannableStringBuilder
import my.Translations

/**
 * Mutable holder: the view model fills texts in place and reposts this same instance.
 */
data class BanklinkVerificationViewData(
    var title: SpannableStringBuilder = SpannableStringBuilder(),
    var texts: Translations = Translations()
)
