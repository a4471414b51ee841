/*
 * Holds the mutable view state for the code verification screen; its fields are vars so the
 * ViewModel can change them in place and re-post the same instance.
 */
package verification

import android.text.SpannableStringBuilder
import message.GeneralMessage
import translations.Translations

class CodeVerificationState(
        var code: String = "",
        var title: SpannableStringBuilder = SpannableStringBuilder(),
        var resendText: SpannableStringBuilder = SpannableStringBuilder(),
        var loading: Boolean = false,
        var generalMessage: GeneralMessage = GeneralMessage(),
        val texts: Translations = Translations()) {

    companion object
}
