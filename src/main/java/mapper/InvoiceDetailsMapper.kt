package mapper

import io.reactivex.functions.Function4

/**
 * Combines four values into one; as an Rx Function4 it can be handed to combineLatest or zip.
 */
interface InvoiceDetailsMapper<A : Any, B : Any, C : Any, D : Any, R : Any> : Function4<A, B, C, D, R> {
    fun map(first: A, second: B, third: C, fourth: D): R

    override fun apply(first: A, second: B, third: C, fourth: D): R = map(first, second, third, fourth)
}
