/*
 * Screen state: translated texts plus a mutable code string that starts empty.
 */
package smartid.confirm

import translations.Translations

data class SmartIdConfirmViewData(
        val texts: Translations = Translations(),
        var code: String = ""
) {

}
