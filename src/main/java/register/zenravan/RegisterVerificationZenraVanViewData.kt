/*
 * Mutable state of the zenraVan verification form: the two entered fields, the highlighted title,
 * and the translation texts that the view model fills in place.
 */
package register.zenravan

import android.text.SpannableStringBuilder
import translations.Translations

data class RegisterVerificationZenraVanViewData(
    var zenraVan: String = "",
    var passphrase: String = "",
    var title: SpannableStringBuilder = SpannableStringBuilder(),
    val texts: Translations = Translations()
) {

    fun hasZenraVan(): Boolean {
        return zenraVan.isNotEmpty()
    }
}
