package app.event

import android.content.Context
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import app.logging.Logger
import translations.TranslationsProvider

/**
 * The device's fingerprint sensor as the app sees it: whether there is one, whether the user
 * has enrolled any finger in the system settings, and one authentication at a time (started by
 * [authenticate], ended by [cancelAuthentication]).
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

    private var cancellationSignal: CancellationSignal? = null

    fun authenticate(context: Context, callback: FingerprintAuthCallback) {
        logger.debug(TAG, "authenticate()")
        cancelAuthentication()
        val signal = CancellationSignal()
        cancellationSignal = signal
        fingerprintManager.authenticate(null, 0, signal, callback, null)
    }

    fun cancelAuthentication() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    private companion object {
        const val TAG = "FingerprintUtils"
    }
}
