package app.event

import android.hardware.fingerprint.FingerprintManager
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

/**
 * Passes the fingerprint reader's result to a [Listener]: a recognised finger is a success, an
 * unrecognised one an error, and the lockout after too many attempts a block.
 */
@Suppress("DEPRECATION")
class FingerprintAuthCallback(private val listener: Listener) : FingerprintManagerCompat.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
        listener.onSuccess()
    }

    override fun onAuthenticationFailed() {
        listener.onError()
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT ||
            errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
            listener.onBlocked()
        }
    }
}
