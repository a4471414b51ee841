package app.binding

/**
 * A list adapter that a binding hands its items to.
 */
interface DataHolder<T> {
    fun setData(data: T?)
}
