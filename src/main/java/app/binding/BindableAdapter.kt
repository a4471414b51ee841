package app.binding

/**
 * A RecyclerView adapter whose items a layout binding sets (setRecyclerViewProperties).
 */
interface BindableAdapter<T> {
    fun setItems(items: T)
}
