package app.event

import android.content.Context
import android.hardware.fingerprint.FingerprintManager
import android.os.CancellationSignal
import app.logging.Logger
import translations.TranslationsProvider

/**
 * The device's fingerprint reader: whether one is there, whether fingers are enrolled, and one
 * authentication at a time (started by [authenticate], ended by [cancelAuthentication]).
 */
@Suppress("DEPRECATION")
class FingerprintUtils(
    private val context: Context,
    private val translationsProvider: TranslationsProvider,
    private val logger: Logger
) {

    private var cancellationSignal: CancellationSignal? = null

    private val fingerprintManager: FingerprintManager?
        get() = context.getSystemService(Context.FINGERPRINT_SERVICE) as FingerprintManager?

    val isFingerprintAvailable: Boolean
        get() = fingerprintManager?.isHardwareDetected ?: false

    fun hasNoneEnrolledFingers(): Boolean {
        val manager = fingerprintManager ?: return true
        return !manager.isHardwareDetected || !manager.hasEnrolledFingerprints()
    }

    fun authenticate(context: Context, callback: FingerprintAuthCallback) {
        logger.debug(TAG, "authenticate()")
        val manager = fingerprintManager ?: return
        cancelAuthentication()
        val signal = CancellationSignal()
        cancellationSignal = signal
        manager.authenticate(null, signal, 0, callback, null)
    }

    fun cancelAuthentication() {
        cancellationSignal?.cancel()
        cancellationSignal = null
    }

    companion object {
        private const val TAG = "FingerprintUtils"
    }
}
