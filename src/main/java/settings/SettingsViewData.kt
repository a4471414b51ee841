package settings

import app.di.CountryFlavor as AppFlavor
import message.GeneralMessage
import translations.Translations

data class SettingsViewData
(
    var showLoading: Boolean = false,

    var generalMessage: GeneralMessage = GeneralMessage(),

    val texts: Translations = Translations()
)
{
    // Same result as isLtProdFlavorEnabled, which depends only on the LV flavor name.
    fun isLtProdFlavor() = isLtProdFlavorEnabled()

    fun isLtProdFlavorEnabled() = "ltProd".contains(AppFlavor.LV.flavorName)
}
