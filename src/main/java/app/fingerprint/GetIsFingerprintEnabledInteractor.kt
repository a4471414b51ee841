/*
 * Combines the enrolled-fingers check from GetHasNoneEnrolledFingersInteractor with the
 * fingerprint preference stored in SettingsRepository.
 */
package app.fingerprint

import app.logging.Logger
import app.settings.SettingsRepository

class GetIsFingerprintEnabledInteractor(
        private val logger: Logger,
        private val getHasNoneEnrolledFingersInteractor: GetHasNoneEnrolledFingersInteractor,
        private val settingsRepository: SettingsRepository) {
    /**
     * The enrolled-fingers check comes first, so with no enrolled fingers the stored setting is
     * never read. A stored "on" flag is then overridden to false.
     */
    fun isFingerprintEnabled(): Boolean {
            logger.debug(TAG, "getObject()")
            // True only when fingers are enrolled and the setting is on.
            return !getHasNoneEnrolledFingersInteractor.getHasNoneEnrolledFingers() && settingsRepository.getIsFingerprintEnabled()
        }

    companion object {
        private const val TAG = "GetIsFingerprintEnabledInteractor"
    }
}
