package option

/**
 * Reads an Option's value where the caller has already made sure there is one.
 */
object OptionUnsafe {
    @JvmStatic
    fun <T> getUnsafe(option: Option<T>): T =
        option.fold({ it }, { throw NoSuchElementException("Option is empty") })
}
