package mapping

import io.reactivex.functions.BiFunction

/**
 * Turns two values into one (e.g. a register answer and the social network into the stored
 * payload); being an Rx BiFunction, it can be handed to zip.
 */
fun interface ApiClient<T1, T2, R> : BiFunction<T1, T2, R>
