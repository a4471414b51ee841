/*
 * Mutable holder of the confirm screen's translated texts and code.
 */
package app.esignature2

import translations.Translations

data class ESignatureConfirmViewData(
    val texts: Translations = Translations(),
    var code: String = "",
)
