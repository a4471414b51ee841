/*
 * Holds the state of a three-step PIN change form: each entry (current, desired, repeat) has a
 * flag marking it accepted, and the query methods derive what the view should show from those
 * flags and the entry lengths.
 */
package app.di.changepin

import message.GeneralMessage
import translations.Translations

data class ChangePinViewData (
    var currentPin: String = "",
    var currentPinCorrect: Boolean = false,
    var desiredPin: String = "",
    var desiredPinCorrect: Boolean = false,
    var repeatPin: String = "",
    var repeatPinCorrect: Boolean = false,
    var generalMessage: GeneralMessage = GeneralMessage(),
    var texts: Translations = Translations()
) {

    /**
     * An entry is submittable only while unaccepted and exactly four characters long, e.g. "123"
     * gives false and "1234" gives true.
     */
    fun isCurrentPinSubmittable(): Boolean {
        return !currentPinCorrect && currentPin.length == 4
    }

    fun isCurrentPinIncorrect(): Boolean {
        return !currentPinCorrect
    }

    fun isDesiredPinEmpty(): Boolean {
        return currentPinCorrect && desiredPin.isEmpty()
    }

    fun isDesiredPinIncorrect(): Boolean {
        return !desiredPinCorrect
    }

    fun isRepeatPinSubmittable(): Boolean {
        return !repeatPinCorrect && repeatPin.length == 4
    }

    fun isRepeatPinEmpty(): Boolean {
        return desiredPinCorrect && repeatPin.isEmpty()
    }

    fun isRepeatPinIncorrect(): Boolean {
        return !repeatPinCorrect
    }

}
