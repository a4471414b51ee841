/*
 * Folds an Option into its contained value, or into null otherwise.
 */
package extensions

import option.Option

fun <T> Option<T>.unwrapOrNull(): T? =
    fold({ identity(it) }, { nullValue() })

private fun <T> identity(value: T): T = value
private fun <T> nullValue(): T? = null
