package functional

/**
 * The function an Option applies to its value in map.
 */
fun interface OptionFunction<in T, out R> {
    fun apply(value: T): R
}
