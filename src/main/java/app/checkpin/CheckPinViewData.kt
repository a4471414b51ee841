/*
 * Pin screen state whose fingerprint flags are mutable fields; the pin is always reported enabled,
 * and the unlock text is read from texts by key.
 */
package app.checkpin

class CheckPinViewData(var fingerprintEnabled: Boolean = false, var fingerprintRecognized: Boolean = false) :
    PinUiState() {

    override fun isFingerprintEnabled(): Boolean {
        return fingerprintEnabled
    }

    override fun getUnlockPinText(): String? {
        return texts["unlock_pin_text"] as String?
    }

    override fun isPinEnabled(): Boolean {
        return true
    }
}
