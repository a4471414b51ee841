/*
 * Rejects null or blank text by emitting EmptyInputException through a Completable, and
 * whitespace-only input counts as blank.
 */
package app.validation

import io.reactivex.Completable
import parse.errors.EmptyInputException

class NotEmptyValidator {
    fun validateNotEmpty(notEmptyInput: String?): Completable {
        return if (notEmptyInput.isNullOrBlank()) {
            Completable.error(EmptyInputException())
        } else {
            Completable.complete()
        }
    }
}
