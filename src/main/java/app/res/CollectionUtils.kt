package app.res

/**
 * Returns result of [block] if both arguments are not null
 */
inline fun <T1 : Any, T2 : Any, R : Any> letBoth(t1: T1?, t2: T2?, block: (T1, T2) -> R): R? {
    if (t1 != null && t2 != null) {
        return block(t1, t2)
    }
    return null
}

/**
 * Removes the first equal item. The lock is the list itself, so other writers must lock it too.
 */
fun <T : Any> ArrayList<T>.removeItemSafely(item: T) {
    synchronized(this) {
        if (this.contains(item)) {
            this.remove(item)
        }
    }
}
