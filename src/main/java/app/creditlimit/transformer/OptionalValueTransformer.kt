/*
 * Observable transformer that drops empty Option values and emits the contents of present ones.
 * Filtering runs before unwrapping, so getUnsafe only sees present values. A stream of only empty
 * options emits nothing but still completes or fails as upstream does.
 */
package app.creditlimit.transformer

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import option.Option
import option.OptionUnsafe

class OptionalValueTransformer<T> : ObservableTransformer<Option<T>, T> {

    companion object {

        fun <T> create(): OptionalValueTransformer<T> = OptionalValueTransformer()

        private fun <T> hasValue(option: Option<T>): Boolean = option.isSome()

        private fun <T> unwrapValue(option: Option<T>): T = OptionUnsafe.getUnsafe(option)
    }

    override fun apply(upstream: Observable<Option<T>>): ObservableSource<T> =
        upstream.filter { hasValue(it) }.map { unwrapValue(it) }
}
