/*
 * Passes settings reads and writes straight through to PreferencesStore, logging each call under
 * one fixed tag. It keeps no values of its own, so each getter reads the store on every call and
 * each setter hands its value to the store.
 */
package app.settings

import app.logging.Logger
import app.preferences2.PreferencesStore
import java.time.OffsetDateTime

class SettingsRepository(
    private val preferencesStore: PreferencesStore,
    private val logger: Logger
) {
    fun getIsFingerprintEnabled(): Boolean {
        logger.debug(tag, "getIsFingerprintEnabled()")
        return preferencesStore.isFingerprintEnabled
    }

    fun getIsOnBoardingScreenShown(): Boolean {
        logger.debug(tag, "getIsOnBoardingScreenShown()")
        return preferencesStore.isOnBoardingScreenShown
    }

    fun getPushPermissionRequestDate(): OffsetDateTime? {
        logger.debug(tag, "getPushPermissionRequestDate()")
        return preferencesStore.pushPermissionRequestDate
    }

    fun setFingerprintEnabled(enabled: Boolean) {
        logger.debug(tag, "setFingerprintEnabled(), enabled=$enabled")
        preferencesStore.setFingerprintEnabled(enabled)
    }

    fun setOnBoardingScreenShown(isOnBoardingScreenShown: Boolean) {
        logger.debug(tag, "setIsOnBoardingScreenShown() isOnBoardingScreenShown=${isOnBoardingScreenShown}")
        preferencesStore.setIsOnBoardingScreenShown(isOnBoardingScreenShown)
    }

    fun setPushPermissionRequestDate(value: OffsetDateTime) {
        logger.debug(tag, "setPushPermissionRequestDate(), value=$value")
        preferencesStore.setPushPermissionRequestDate(value)
    }

    fun setUserLanguage(tag: String) {
        // The parameter named tag hides the companion constant, so the log call names
        // Companion.tag explicitly while the message prints the parameter.
        logger.debug(Companion.tag, "setUserLanguage(), tag=$tag")
        preferencesStore.setUserLanguage(tag)
    }

    companion object {
        private const val tag = "SettingsRepository"
    }
}
