/*
 * Validates a phone number by length alone, with no check on its characters, and wraps the result
 * in a Completable.
 */
package app.validation

import io.reactivex.Completable
import parse.errors.InvalidPhoneNumberException

class PhoneNumberValidator {
    fun validatePhoneNumber(phoneNumber: String?): Completable {
        return if (isLongEnough(phoneNumber)) {
            Completable.complete()
        } else {
            Completable.error(InvalidPhoneNumberException())
        }
    }

    fun isLongEnough(phoneNumber: String?): Boolean {
        // Null counts as length 0, so a 10-character number fails and an 11-character one passes.
        val minimumPhoneNumberLength = 11
        return (phoneNumber?.length ?: 0) >= minimumPhoneNumberLength
    }
}
