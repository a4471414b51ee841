package app.fingerprint

import app.event.FingerprintUtils
import app.logging.Logger

class GetHasNoneEnrolledFingersInteractor(
        private val logger: Logger,
        private val fingerprintUtils: FingerprintUtils) {
    fun getHasNoneEnrolledFingers(): Boolean? {
        logger.debug(TAG, "getObject()")
        // Passes through the nullable result unchanged.
        return fingerprintUtils.hasNoneEnrolledFingers()
    }

    companion object {
        private const val TAG = "GetHasNoneEnrolledFingersInteractor"
    }
}
