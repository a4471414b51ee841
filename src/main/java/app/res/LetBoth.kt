package app.res

/**
 * Runs block with both values when neither is null; returns its result, or null otherwise.
 */
inline fun <A : Any, B : Any, R> letBoth(first: A?, second: B?, block: (A, B) -> R): R? =
    if (first != null && second != null) block(first, second) else null
