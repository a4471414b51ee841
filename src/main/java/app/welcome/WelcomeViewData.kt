/*
 * Holds the welcome screen state: the chosen language, the general message and the translated
 * texts. The view model updates these fields in place.
 */
package app.welcome

import app.user.AppUser
import app.di.CountryFlavor
import lt.bite.manobite.BuildConfig
import message.GeneralMessage
import translations.Translations

data class WelcomeViewData(
    var userLanguage: AppUser.Language = AppUser.Language.NONE,
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations(),
) {
    /**
     * Computed on each read: true when the build flavor name contains the LV country flavor's
     * name.
     */
    val isProductionFlavor: Boolean
        get() {
            return BuildConfig.FLAVOR
                .contains(CountryFlavor.LV.flavorName)
        }
}
