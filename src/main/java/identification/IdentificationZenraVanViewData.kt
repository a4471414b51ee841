/*
 * Mutable screen state: the entered zenraVan and passphrase, a formatted title and the loaded
 * translation texts.
 */
package identification

import android.text.SpannableStringBuilder
import translations.Translations

data class IdentificationZenraVanViewData(
  var zenraVan: String = "",
  var passphrase: String = "",
  var title: SpannableStringBuilder = SpannableStringBuilder(),
  val texts: Translations = Translations()
) {

  companion object {
    private const val className = "IdentificationZenraVanViewData"
  }

  /**
   * An empty string counts as no zenraVan.
   */
  fun hasZenraVan(): Boolean = zenraVan.isNotEmpty()

}
