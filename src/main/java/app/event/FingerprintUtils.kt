package app.event

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import app.logging.Logger
import translations.TranslationsProvider

/**
 * The device's fingerprint sensor as the app sees it: whether there is one and whether the user
 * has enrolled any finger in the system settings.
 */
class FingerprintUtils(
    context: Context,
    private val translationsProvider: TranslationsProvider,
    private val logger: Logger
) {
    private val fingerprintManager = FingerprintManagerCompat.from(context)

    val isFingerprintAvailable: Boolean
        get() = fingerprintManager.isHardwareDetected

    fun hasNoneEnrolledFingers(): Boolean {
        val none = !fingerprintManager.hasEnrolledFingerprints()
        logger.debug(TAG, "hasNoneEnrolledFingers(), none=$none")
        return none
    }

    private companion object {
        const val TAG = "FingerprintUtils"
    }
}
