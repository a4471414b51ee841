package mapper

import io.reactivex.functions.Function3

/**
 * Combines three values into one; as an Rx Function3 it can be handed to combineLatest or zip.
 */
interface CombineMapper<A : Any, B : Any, C : Any, R : Any> : Function3<A, B, C, R> {
    fun map(first: A, second: B, third: C): R

    override fun apply(first: A, second: B, third: C): R = map(first, second, third)
}
