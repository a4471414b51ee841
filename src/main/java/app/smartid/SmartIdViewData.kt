/*
 * Holds the Smart-ID screen state: a highlighted title, the entered personal code, its error state
 * and translations.
 */
package app.smartid

import android.text.SpannableStringBuilder
import app.ui.animation.ErrorState
import translations.Translations

data class SmartIdViewData(
    var title: SpannableStringBuilder = SpannableStringBuilder(),
    var personalCode: String = "",
    val personalCodeError: ErrorState = ErrorState(),
    var texts: Translations = Translations()
) {

    /**
     * Stays false until a title has been built from translations.
     */
    fun hasTitle() = title.isNotEmpty()

    companion object
}
