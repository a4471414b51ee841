/*
 * Maps the device's default locale to an app language: Russian gives RU, any other language gives
 * LV.
 */
package app.factories

import app.logging.Logger
import app.user.AppUser
import java.util.Locale
import javax.inject.Inject

class GetDeviceLanguageInteractor @Inject constructor(
    private val logger: Logger
) {

    fun getDeviceLanguage(): AppUser.Language {
        logger.debug(TAG, "getObject()")

        val currentLanguage = Locale.getDefault().language
        // Only the language code is compared, so ru_RU gives "ru" and RU, while en_US gives LV.
        return if (currentLanguage == Locale("ru").language) AppUser.Language.RU else AppUser.Language.LV
    }

    companion object {
        private const val TAG = "GetDeviceLanguageInteractor"
    }
}
