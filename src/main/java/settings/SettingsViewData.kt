package settings

import app.di.CountryFlavor
import lt.bite.manobite.BuildConfig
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

    fun isLtProdFlavorEnabled() = BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)

    // The passphrase and payment settings entries are left out of the LV menu: isLtProdFlavor is
    // true when the build flavor holds the LV flavor name.
    fun isPassphraseVisible() = !isLtProdFlavor()

    fun isPaymentSettingsVisible() = !isLtProdFlavor()
}
