/*
 * Turns fingerprint use on or off by writing the given flag to the settings repository. The call
 * is logged first for debugging.
 */
package app.fingerprint

import app.logging.Logger
import app.settings.SettingsRepository

class EnableFingerprintInteractor(
    private val logger: Logger,
    private val settingsRepository: SettingsRepository
) {
    fun enableFingerprint(params: Boolean) {
        logger.debug(TAG, "request(), params=$params")
        settingsRepository.setFingerprintEnabled(params)
    }

    companion object {
        private const val TAG = "EnableFingerprintInteractor"
    }
}
