/*
 * Answers whether fingerprint support is available by reading the isFingerprintAvailable property
 * of FingerprintUtils. Each call is logged for debugging first.
 */
package app.fingerprint

import app.event.FingerprintUtils
import app.logging.Logger

class GetIsFingerprintAvailableInteractor(
        private val logger: Logger,
        private val fingerprintUtils: FingerprintUtils) {
    fun isFingerprintAvailable(): Boolean {
            logger.debug(TAG, "getObject()")
            return fingerprintUtils.isFingerprintAvailable
        }

    companion object {
        private const val TAG = "GetIsFingerprintAvailableInteractor"
    }
}
