package app.checkpin

import message.GeneralMessage
import translations.Translations

/**
 * State of a PIN screen: the digits typed so far, the message under them, the message line and
 * the texts. Subclasses decide the title and which parts (circles, key pad, fingerprint) show.
 */
open class PinUiState {

    val texts: Translations = Translations()
    val translations: Translations
        get() = texts
    var pin: String = ""
    var message: PinMessage? = null
    var generalMessage: GeneralMessage = GeneralMessage()
    open var pinConfirmed: Boolean = false

    /** The screen closes once the PIN is confirmed. */
    val shouldFinish: Boolean
        get() = pinConfirmed

    open val showPinCircles: Boolean
        get() = true

    open val showPadding: Boolean
        get() = true

    open val title: String?
        get() = getUnlockPinText()

    /** The text of the current message, or null while there is none. */
    val messageText: String?
        get() = message?.let { texts[it.key] ?: it.key }

    open fun isFingerprintEnabled(): Boolean = false

    open fun getUnlockPinText(): String? = null

    open fun isPinEnabled(): Boolean = true
}
