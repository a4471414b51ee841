/*
 * Mutable view state for a fingerprint prompt: two outcome flags, a general message and translated
 * texts, from which the unlock label is chosen.
 */
package auth.fingerprint

import message.GeneralMessage
import translations.Translations

data class DisableFingerprintViewData(

    var fingerprintIncorrect: Boolean = false,
    var correctFingerprintProvided: Boolean = false,
    var generalMessage: GeneralMessage = GeneralMessage(),
    val texts: Translations = Translations()
) {
    /**
     * A recorded success overrides an earlier failure, because isFingerprintFailed turns false
     * once correctFingerprintProvided is set.
     */
    fun getUnlockText() =
        when {
            isFingerprintFailed() -> texts["unlock_fingerprint_failed"]
            correctFingerprintProvided -> texts["unlock_fingerprint_sucess"]
            else -> texts["unlock_fingerprint_text"]
        }

    fun isFingerprintFailed() = fingerprintIncorrect && !correctFingerprintProvided

    companion object
}
