/*
 * Checks email text and reports the outcome as an RxJava Completable.
 */
package app.validation

import io.reactivex.Completable
import parse.errors.InvalidEmailException
import java.util.Locale

class EmailValidator {
    companion object

    fun validateEmail(input: String?): Completable {
        return if (input.isNullOrBlank() || !input.toLowerCase(Locale.getDefault())
                .matches(Regex("\\S+@\\S+\\.\\S+"))
        ) {
            Completable.error(InvalidEmailException())
        } else {
            Completable.complete()
        }
    }
}
