package app.binding

/**
 * A RecyclerView adapter whose list a layout binding hands over (setRecyclerViewItems).
 */
interface DataHolder<T> {
    fun setData(data: T?)
}
