package features.tabs

/**
 * The tab select listener a binding hands to a tabs pager: when the pager reports a selected tab,
 * it tells the binding together with the id the binding gave it. Bindings' own callback classes
 * may extend it.
 */
open class TabSelectListener(private val listener: Listener, private val sourceId: Int) {

    interface Listener {
        fun onTabSelected(sourceId: Int)
    }

    open fun onTabSelected() {
        listener.onTabSelected(sourceId)
    }
}
