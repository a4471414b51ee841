/*
 * An Exception whose message returns the error text given at construction.
 */
package parse.errors

class ProcessingException(
  error: String
) : Exception() {
  private val errorMessage: String = error

  override val message: String
    get() = errorMessage
}
