/*
 * Holds the settings screen's mutable state, which the view model edits in place and then
 * republishes. The two language getters derive their flags from userLanguage.
 */
package app.settings2

import app.di.CountryFlavor
import lt.bite.manobite.BuildConfig
import message.GeneralMessage
import translations.Translations
import app.user.AppUser

data class AppSettingsViewData(
    var languageSelectionExpanded: Boolean = false,
    var pinSet: Boolean = false,
    var fingerprintAvailable: Boolean = false,
    var fingerprintEnabled: Boolean = false,
    var fingerprintEnablePending: Boolean = false,
    var userLanguage: AppUser.Language = AppUser.Language.NONE,
    var loading: Boolean = false,
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations(),
) {

    /**
     * This is true only for LV. NONE, the default until the language stream emits, makes both this
     * and isRussian false.
     */
    val isLatvian: Boolean
        get() = userLanguage == AppUser.Language.LV

    val isRussian: Boolean
        get() = userLanguage == AppUser.Language.RU

    // BuildConfig.FLAVOR is the build flavor this check runs against
    val isLtProdFlavor: Boolean
        get() = BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)

    companion object
}
