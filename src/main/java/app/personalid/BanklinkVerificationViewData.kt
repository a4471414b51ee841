/*
 * Mutable holder for the banklink verification screen's title and its translated texts.
 */
package app.personalid

import android.text.SpannableStringBuilder
import translations.Translations

data class BanklinkVerificationViewData(
    var title: SpannableStringBuilder = SpannableStringBuilder(),
    var texts: Translations = Translations()
)
