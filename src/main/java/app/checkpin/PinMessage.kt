package app.checkpin

/**
 * The line under the PIN circles: what kind of message it is and the key of its text in the
 * screen's translations.
 */
class PinMessage(val type: PinMessageType, val key: String) {

    enum class PinMessageType { FINGERPRINT, FINGERPRINT_BLOCKED, FINGERPRINT_RECOGNIZED, FAILED }
}
