/*
 * Stores a few user settings in the app's private shared-preferences file: the onboarding flag,
 * the fingerprint flag, the date of the push permission request and the user language tag. Each
 * accessor logs its call and then goes straight to the preferences. Reads fall back to a fixed
 * default when a key was never written. Writes use apply(), so the in-memory value changes at once
 * and the disk write happens in the background. The date is kept as an ISO string, which the
 * getter parses back.
 */
package app.preferences2

import android.annotation.SuppressLint
import android.content.Context
import app.di.CountryFlavor
import app.logging.Logger
import app.user.AppUser
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import lt.bite.manobite.BuildConfig

@SuppressLint("ApplySharedPref")
class PreferencesStore(context: Context, private val logger: Logger) {

    /**
     * Opened once when the store is created. MODE_PRIVATE keeps the file readable only by this
     * app.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)

    val pushPermissionRequestDate: OffsetDateTime
        get() {
            logger.debug(LOG_TAG, "getPushPermissionRequestDate()")

            // A missing key and an unparseable string both yield OffsetDateTime.MIN. A caller
            // comparing the result with the current time therefore sees the earliest possible
            // moment in both cases.
            return preferences.getString(KEY_PUSH_PERMISSION_REQUEST, null)
                ?.let { timestampString ->
                    try {
                        OffsetDateTime.parse(timestampString, DateTimeFormatter.ISO_DATE_TIME)
                    } catch (t: Throwable) {
                        logger.error(LOG_TAG, "Unable to parse stored date", t)
                        OffsetDateTime.MIN
                    }
                }
                ?: OffsetDateTime.MIN
        }

    val isFingerprintEnabled: Boolean get() {
        logger.debug(LOG_TAG, "getIsFingerprintEnabled()")

        // Stays false until setFingerprintEnabled has written the key.
        return preferences.getBoolean(KEY_FINGERPRINT_ENABLED, false)
    }

    val isOnBoardingScreenShown: Boolean get() {
        logger.debug(LOG_TAG, "getIsOnBoardingScreenShown()")

        // Stays false until setIsOnBoardingScreenShown writes true.
        return preferences.getBoolean(KEY_IS_ONBOARDING_SHOWN, false)
    }

    fun setPushPermissionRequestDate(date: OffsetDateTime) {
        logger.debug(LOG_TAG, "setPushPermissionRequestDate(), date=$date")

        try {
            // ISO_DATE_TIME writes the offset as part of the string, so the getter's parse with
            // the same formatter restores the same offset. If formatting throws, the error is
            // logged and the earlier stored value is left in place.
            preferences.edit().putString(KEY_PUSH_PERMISSION_REQUEST, date.format(DateTimeFormatter.ISO_DATE_TIME)).apply()

        } catch (t: Throwable) {
            logger.error(LOG_TAG, "Unable to format date", t)
        }
    }

    fun setFingerprintEnabled(enabled: Boolean) {
        logger.debug(LOG_TAG, "setFingerprintEnabled(), enabled=$enabled")

        preferences.edit().putBoolean(KEY_FINGERPRINT_ENABLED, enabled).apply()
    }

    fun setIsOnBoardingScreenShown(isOnBoardingScreenShown: Boolean) {
        logger.debug(LOG_TAG, "setIsOnBoardingScreenShown() isOnBoardingScreenShown=$isOnBoardingScreenShown")

        preferences.edit().putBoolean(KEY_IS_ONBOARDING_SHOWN, isOnBoardingScreenShown).apply()
    }

    fun setUserLanguage(tag: String) {
        logger.debug(LOG_TAG, "setUserLanguage(), tag=$tag")

        // The tag is stored exactly as given, with no check.
        preferences.edit().putString(KEY_USER_LANGUAGE, tag).apply()
    }

    companion object {
        private const val LOG_TAG = "PreferencesStore"
        private const val PREFERENCES_FILE_NAME = "preferences"
        private const val KEY_FINGERPRINT_ENABLED = "KEY_FINGERPRINT_ENABLED"
        private const val KEY_IS_ONBOARDING_SHOWN = "KEY_IS_ONBOARDING_SHOWN"
        private const val KEY_PUSH_PERMISSION_REQUEST = "KEY_PUSH_PERMISSION_REQUEST"
        private const val KEY_USER_LANGUAGE = "KEY_USER_LANGUAGE"

        /**
         * Evaluated on every access. The result is the LV tag when the build flavor name contains
         * the LV flavor name; any other flavor falls back to the LT tag.
         */
        val languageTagForFlavor: String
            get() = (
                    if (BuildConfig.FLAVOR.contains(CountryFlavor.LV.flavorName)) AppUser.Language.LV else AppUser.Language.LT
                    ).tag

    }
}
