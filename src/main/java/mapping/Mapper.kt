package mapping

import io.reactivex.functions.Function

/**
 * Turns one value into another; being an Rx Function, it can be handed straight to map.
 */
fun interface Mapper<T, R> : Function<T, R>
