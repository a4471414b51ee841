package app.fingerprint

import app.logging.Logger
import app.settings.SettingsRepository

class GetIsFingerprintEnabledInteractor(
        private val logger: Logger,
        private val getHasNoneEnrolledFingersInteractor: GetHasNoneEnrolledFingersInteractor,
        private val settingsRepository: SettingsRepository) {
    val isFingerprintEnabled: Boolean?
        get() {
            logger.debug(TAG, "getObject()")
            // Throws if the enrolled-fingers check returns null; otherwise true only when fingers
            // are enrolled and the setting is on.
            return !getHasNoneEnrolledFingersInteractor.getHasNoneEnrolledFingers()!! && settingsRepository.getIsFingerprintEnabled()
        }

    companion object {
        private const val TAG = "GetIsFingerprintEnabledInteractor"
    }
}
