package app.fingerprint

import app.event.FingerprintUtils
import app.logging.Logger

class GetIsFingerprintAvailableInteractor(
        private val logger: Logger,
        private val fingerprintUtils: FingerprintUtils) {
    val isFingerprintAvailable: Boolean?
        get() {
            logger.debug(TAG, "getObject()")
            // Passes through the nullable value unchanged.
            return fingerprintUtils.isFingerprintAvailable
        }

    companion object {
        private const val TAG = "GetIsFingerprintAvailableInteractor"
    }
}
