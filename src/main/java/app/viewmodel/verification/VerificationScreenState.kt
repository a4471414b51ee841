/*
 * Mutable screen state that the view model edits in place and reposts; texts is a val, so the same
 * Translations instance is updated and never replaced.
 */
package app.viewmodel.verification

import android.text.SpannableStringBuilder
import message.GeneralMessage
import translations.Translations

class VerificationScreenState(
    var code: String = "",
    var title: SpannableStringBuilder = SpannableStringBuilder(),
    var loading: Boolean = false,
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations()
) {

    companion object
}
