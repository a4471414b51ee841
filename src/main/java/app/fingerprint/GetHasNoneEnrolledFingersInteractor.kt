/*
 * Reports whether the device has no enrolled fingerprints by delegating to FingerprintUtils.
 * GetIsFingerprintEnabledInteractor negates this result in its own check.
 */
package app.fingerprint

import app.event.FingerprintUtils
import app.logging.Logger

class GetHasNoneEnrolledFingersInteractor(
        private val logger: Logger,
        private val fingerprintUtils: FingerprintUtils) {
    fun getHasNoneEnrolledFingers(): Boolean {
        logger.debug(TAG, "getObject()")
        return fingerprintUtils.hasNoneEnrolledFingers()
    }

    companion object {
        private const val TAG = "GetHasNoneEnrolledFingersInteractor"
    }
}
